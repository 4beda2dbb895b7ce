/*
 * Produces a LoginHelper by handing six dependencies, a Context, a DataManager, a StatsManager, a
 * PreferencesHelper, an AssetsHelper and a BookmarkSyncHelper, to ServiceComponent.loginHelper.
 * The constructor stores one provider per dependency without resolving any. Each get() call
 * resolves all six in that order and forwards them through provideScreen, where a null LoginHelper
 * becomes a NullPointerException.
 */
package app.di2;

import android.content.Context;
import api.BookmarkSyncHelper;
import app.datamanager.DataManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import helper.AssetsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;
import javax.inject.Provider;
import stats.StatsManager;

public final class ScreenFactory implements Factory<LoginHelper> {
  private final ServiceComponent component;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> handlerProvider;

  /**
   * Supplies the StatsManager passed as logger.
   */
  private final Provider<StatsManager> loggerProvider;

  /**
   * Supplies the PreferencesHelper passed as resources.
   */
  private final Provider<PreferencesHelper> resolverProvider;

  private final Provider<AssetsHelper> storeProvider;

  /**
   * Supplies the BookmarkSyncHelper passed as adapter.
   */
  private final Provider<BookmarkSyncHelper> adapterProvider;

  public ScreenFactory(ServiceComponent component, Provider<Context> contextProvider,
      Provider<DataManager> handlerProvider, Provider<StatsManager> loggerProvider,
      Provider<PreferencesHelper> resolverProvider, Provider<AssetsHelper> storeProvider,
      Provider<BookmarkSyncHelper> adapterProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.loggerProvider = loggerProvider;
    this.resolverProvider = resolverProvider;
    this.storeProvider = storeProvider;
    this.adapterProvider = adapterProvider;
  }

  public static ScreenFactory create(ServiceComponent component,
      Provider<Context> contextProvider, Provider<DataManager> handlerProvider,
      Provider<StatsManager> loggerProvider, Provider<PreferencesHelper> resolverProvider,
      Provider<AssetsHelper> storeProvider, Provider<BookmarkSyncHelper> adapterProvider) {
    return new ScreenFactory(component, contextProvider, handlerProvider, loggerProvider, resolverProvider, storeProvider, adapterProvider);
  }

  /**
   * The six parameter types are all distinct, so mixing up the order here or in get() fails to
   * compile instead of miswiring the LoginHelper.
   */
  public static LoginHelper provideScreen(ServiceComponent component, Context context,
      DataManager manager, StatsManager logger, PreferencesHelper resources, AssetsHelper store,
      BookmarkSyncHelper adapter) {
    return Preconditions.checkNotNullFromProvides(component.loginHelper(context, manager, logger, resources, store, adapter));
  }

  /**
   * Nothing is cached, e.g. three calls query each of the six providers three times.
   */
  @Override
  public LoginHelper get() {
    return provideScreen(component, contextProvider.get(), handlerProvider.get(), loggerProvider.get(), resolverProvider.get(), storeProvider.get(), adapterProvider.get());
  }
}
