/*
 * Hands out the Activity that a FragmentComponent holds: get forwards to provideActivity, which
 * calls activity() on the stored component each time and throws NullPointerException through
 * checkNotNullFromProvides if that returns null.
 */
package app.di2;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory<Activity> {
    private final FragmentComponent fragmentComponent;

    public ActivityProvider(FragmentComponent fragmentComponent) {
        this.fragmentComponent = fragmentComponent;
    }

    public static ActivityProvider create(FragmentComponent fragmentComponent) {
        return new ActivityProvider(fragmentComponent);
    }

    public static Activity provideActivity(FragmentComponent instance) {
        return Preconditions.checkNotNullFromProvides(instance.activity());
    }

    @Override
    public Activity get() {
        return provideActivity(fragmentComponent);
    }
}
