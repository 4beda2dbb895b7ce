/*
 * Supplies the Fragment returned by FragmentComponent.fragment(); get() delegates to the static
 * provideFragment, which throws a NullPointerException rather than hand back a null Fragment, and
 * keeps no instance between calls.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentFactory implements Factory<Fragment> {
  private final FragmentComponent component;

  public FragmentFactory(FragmentComponent component) {
    this.component = component;
  }

  public static FragmentFactory create(FragmentComponent component) {
    return new FragmentFactory(component);
  }

  public static Fragment provideFragment(FragmentComponent component) {
    return Preconditions.checkNotNullFromProvides(component.fragment());
  }

  @Override
  public Fragment get() {
    return provideFragment(component);
  }
}
