package app.di2;

import download.Downloader;
import m8.b_2;
import m8.d_2;

/**
 * Supplies the Downloader from AppComponent. The component is asked anew on every get(), and
 * nothing is kept here.
 */
public final class NetworkFactory implements b_2<Downloader> {
  private final AppComponent component;

  public NetworkFactory(AppComponent component) {
    this.component = component;
  }

  public static NetworkFactory create(AppComponent component) {
    return new NetworkFactory(component);
  }

  public static Downloader provideHandler(AppComponent component) {
    return d_2.d(component.downloader());
  }

  @Override
  public Downloader get() {
    return provideHandler(component);
  }
}
