package app.di2;

import app.datamanager.DataManager;
import helper.LoginHelper;
import helper.PreferencesHelper;
import listener.Listener;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds a Listener through ServiceComponent from a PreferencesHelper, a DataManager and a
 * LoginHelper.
 */
public final class ListenerFactory implements b_2<Listener> {
  private final ServiceComponent component;

  private final a_2<PreferencesHelper> requestProvider;

  private final a_2<DataManager> handlerProvider;

  private final a_2<LoginHelper> resolverProvider;

  public ListenerFactory(ServiceComponent component, a_2<PreferencesHelper> requestProvider,
      a_2<DataManager> handlerProvider, a_2<LoginHelper> resolverProvider) {
    this.component = component;
    this.requestProvider = requestProvider;
    this.handlerProvider = handlerProvider;
    this.resolverProvider = resolverProvider;
  }

  public static ListenerFactory create(ServiceComponent component,
      a_2<PreferencesHelper> requestProvider, a_2<DataManager> handlerProvider,
      a_2<LoginHelper> resolverProvider) {
    return new ListenerFactory(component, requestProvider, handlerProvider, resolverProvider);
  }

  public static Listener provideListener(ServiceComponent component, PreferencesHelper request,
      DataManager handler, LoginHelper resolver) {
    return d_2.d(component.listener(request, handler, resolver));
  }

  /**
   * requestProvider supplies the PreferencesHelper and resolverProvider the LoginHelper. Each call
   * reads all three providers in that order and asks the component anew.
   */
  @Override
  public Listener get() {
    return provideListener(component, requestProvider.get(), handlerProvider.get(), resolverProvider.get());
  }
}
