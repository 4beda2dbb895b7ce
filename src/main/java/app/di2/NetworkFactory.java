/*
 * Supplies the Downloader returned by AppComponent.downloader(); get() delegates to the static
 * provideHandler, which throws a NullPointerException if the component returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import download.Downloader;

public final class NetworkFactory implements Factory<Downloader> {
  private final AppComponent component;

  public NetworkFactory(AppComponent component) {
    this.component = component;
  }

  public static NetworkFactory create(AppComponent component) {
    return new NetworkFactory(component);
  }

  /**
   * Static form of get() for callers holding only the component.
   */
  public static Downloader provideHandler(AppComponent component) {
    return Preconditions.checkNotNullFromProvides(component.downloader());
  }

  @Override
  public Downloader get() {
    return provideHandler(component);
  }
}
