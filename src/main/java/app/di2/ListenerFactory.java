/*
 * Produces a Listener by forwarding a PreferencesHelper, a DataManager and a LoginHelper to
 * ServiceComponent.listener. The three providers are stored at construction and resolved only when
 * get() runs, in that order; provideListener then performs the component call and throws a
 * NullPointerException if it returns null.
 */
package app.di2;

import app.datamanager.DataManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import helper.LoginHelper;
import helper.PreferencesHelper;
import javax.inject.Provider;
import listener.Listener;

public final class ListenerFactory implements Factory<Listener> {
  private final ServiceComponent component;

  /**
   * Supplies the PreferencesHelper used as the request argument.
   */
  private final Provider<PreferencesHelper> requestProvider;

  private final Provider<DataManager> handlerProvider;

  /**
   * Supplies the LoginHelper used as the resolver argument.
   */
  private final Provider<LoginHelper> resolverProvider;

  public ListenerFactory(ServiceComponent component, Provider<PreferencesHelper> requestProvider,
      Provider<DataManager> handlerProvider, Provider<LoginHelper> resolverProvider) {
    this.component = component;
    this.requestProvider = requestProvider;
    this.handlerProvider = handlerProvider;
    this.resolverProvider = resolverProvider;
  }

  public static ListenerFactory create(ServiceComponent component,
      Provider<PreferencesHelper> requestProvider, Provider<DataManager> handlerProvider,
      Provider<LoginHelper> resolverProvider) {
    return new ListenerFactory(component, requestProvider, handlerProvider, resolverProvider);
  }

  public static Listener provideListener(ServiceComponent component, PreferencesHelper request,
      DataManager handler, LoginHelper resolver) {
    return Preconditions.checkNotNullFromProvides(component.listener(request, handler, resolver));
  }

  /**
   * Nothing is cached; every call resolves all three providers again.
   */
  @Override
  public Listener get() {
    return provideListener(component, requestProvider.get(), handlerProvider.get(), resolverProvider.get());
  }
}
