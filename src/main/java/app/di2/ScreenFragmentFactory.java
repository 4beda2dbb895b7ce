/*
 * Supplies the Fragment returned by an activity component's screen method, as a Dagger factory
 * that holds only the component and needs no providers.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenFragmentFactory implements Factory {
    private final ActivityComponent screen;

    public ScreenFragmentFactory(ActivityComponent screen) {
        this.screen = screen;
    }

    public static ScreenFragmentFactory create(ActivityComponent screen) {
        return new ScreenFragmentFactory(screen);
    }
    public static Fragment provide(ActivityComponent instance) {
        // A null from screen() becomes a NullPointerException here instead of a null Fragment.
        Fragment screenFragment = Preconditions.checkNotNullFromProvides(instance.screen());
        return screenFragment;
    }

    @Override
    public Fragment get() {
        return provide(screen);
    }
}
