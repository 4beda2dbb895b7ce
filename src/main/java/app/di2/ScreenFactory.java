package app.di2;

import android.content.Context;
import api.BookmarkSyncHelper;
import app.datamanager.DataManager;
import helper.AssetsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;
import m8.b_2;
import m8.d_2;
import stats.StatsManager;
import t9.a_2;

/**
 * Builds a LoginHelper through ServiceComponent. Its providers are read only inside get().
 */
public final class ScreenFactory implements b_2<LoginHelper> {
  private final ServiceComponent component;

  private final a_2<Context> contextProvider;

  private final a_2<DataManager> handlerProvider;

  private final a_2<StatsManager> loggerProvider;

  private final a_2<PreferencesHelper> resolverProvider;

  private final a_2<AssetsHelper> storeProvider;

  private final a_2<BookmarkSyncHelper> adapterProvider;

  public ScreenFactory(ServiceComponent component, a_2<Context> contextProvider,
      a_2<DataManager> handlerProvider, a_2<StatsManager> loggerProvider,
      a_2<PreferencesHelper> resolverProvider, a_2<AssetsHelper> storeProvider,
      a_2<BookmarkSyncHelper> adapterProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.loggerProvider = loggerProvider;
    this.resolverProvider = resolverProvider;
    this.storeProvider = storeProvider;
    this.adapterProvider = adapterProvider;
  }

  public static ScreenFactory create(ServiceComponent component,
      a_2<Context> contextProvider, a_2<DataManager> handlerProvider,
      a_2<StatsManager> loggerProvider, a_2<PreferencesHelper> resolverProvider,
      a_2<AssetsHelper> storeProvider, a_2<BookmarkSyncHelper> adapterProvider) {
    return new ScreenFactory(component, contextProvider, handlerProvider, loggerProvider, resolverProvider, storeProvider, adapterProvider);
  }

  /**
   * Arguments go to component.loginHelper by position: Context, DataManager, StatsManager,
   * PreferencesHelper, AssetsHelper, BookmarkSyncHelper.
   */
  public static LoginHelper provideScreen(ServiceComponent component, Context context,
      DataManager manager, StatsManager logger, PreferencesHelper resources, AssetsHelper store,
      BookmarkSyncHelper adapter) {
    return d_2.d(component.loginHelper(context, manager, logger, resources, store, adapter));
  }

  /**
   * Each call reads all six providers in that order. loggerProvider supplies the StatsManager and
   * resolverProvider the PreferencesHelper.
   */
  @Override
  public LoginHelper get() {
    return provideScreen(component, contextProvider.get(), handlerProvider.get(), loggerProvider.get(), resolverProvider.get(), storeProvider.get(), adapterProvider.get());
  }
}
