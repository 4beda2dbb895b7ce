package app.di2;

import androidx.fragment.app.Fragment;
import m8.b_2;
import m8.d_2;

/**
 * Supplies the Fragment held by FragmentComponent. Each get() asks the component again rather than
 * keeping a copy.
 */
public final class FragmentFactory implements b_2<Fragment> {
  private final FragmentComponent component;

  public FragmentFactory(FragmentComponent component) {
    this.component = component;
  }

  public static FragmentFactory create(FragmentComponent component) {
    return new FragmentFactory(component);
  }

  public static Fragment provideFragment(FragmentComponent component) {
    return d_2.d(component.fragment());
  }

  @Override
  public Fragment get() {
    return provideFragment(component);
  }
}
