package m8;

import dagger.internal.Preconditions;

/** Dagger's Preconditions under the short name the object factories use. */
public final class d_2 {
  private d_2() {
  }

  /** Throws when a factory method returned null, else returns its value. */
  public static <T> T d(T value) {
    return Preconditions.checkNotNullFromProvides(value);
  }
}
