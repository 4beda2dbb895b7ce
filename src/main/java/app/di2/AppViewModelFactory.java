/*
 * Produces an IssueOpener from twelve dependencies by forwarding them to
 * ServiceComponent.issueOpener. The constructor only stores the component and one Provider per
 * dependency; nothing is resolved until get(), which calls every provider and passes the results,
 * in parameter order, to the static provideViewModel. A null IssueOpener from the component
 * surfaces as a NullPointerException there. Because get() repeats the resolution on each call,
 * whatever scoping the providers apply decides whether dependencies are shared between openers.
 */
package app.di2;

import android.content.Context;
import api.BookmarkSyncHelper;
import app.content.FileUtil;
import app.datamanager.DataManager;
import app.issueopen.DownloadManager;
import app.issueopen.IssueOpener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import helper.AssetsHelper;
import helper.ClientSettingsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;
import javax.inject.Provider;
import network.NetworkHelper;
import notification.NotificationHelper;
import stats.StatsManager;

public final class AppViewModelFactory implements Factory<IssueOpener> {
  private final ServiceComponent component;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the DownloadManager passed as the configuration argument; field names here follow
   * neither the type nor the parameter, so match them by type.
   */
  private final Provider<DownloadManager> configProvider;

  private final Provider<DataManager> handlerProvider;

  private final Provider<AssetsHelper> storeProvider;

  private final Provider<PreferencesHelper> resolverProvider;

  private final Provider<ClientSettingsHelper> bridgeProvider;

  /**
   * Supplies the FileUtil passed as util; like the other providers it is only queried inside
   * get().
   */
  private final Provider<FileUtil> f0Provider;

  private final Provider<LoginHelper> optionsProvider;

  private final Provider<BookmarkSyncHelper> adapterProvider;

  private final Provider<NetworkHelper> analyticsProvider;

  private final Provider<StatsManager> sessionProvider;

  private final Provider<NotificationHelper> loggerProvider;

  /**
   * Stores the providers without calling them, so construction does not need any dependency to be
   * ready yet.
   */
  public AppViewModelFactory(ServiceComponent component, Provider<Context> contextProvider,
      Provider<DownloadManager> configProvider, Provider<DataManager> handlerProvider,
      Provider<AssetsHelper> storeProvider, Provider<PreferencesHelper> resolverProvider,
      Provider<ClientSettingsHelper> bridgeProvider, Provider<FileUtil> f0Provider,
      Provider<LoginHelper> optionsProvider, Provider<BookmarkSyncHelper> adapterProvider,
      Provider<NetworkHelper> analyticsProvider, Provider<StatsManager> sessionProvider,
      Provider<NotificationHelper> loggerProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.handlerProvider = handlerProvider;
    this.storeProvider = storeProvider;
    this.resolverProvider = resolverProvider;
    this.bridgeProvider = bridgeProvider;
    this.f0Provider = f0Provider;
    this.optionsProvider = optionsProvider;
    this.adapterProvider = adapterProvider;
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.loggerProvider = loggerProvider;
  }

  public static AppViewModelFactory create(ServiceComponent component,
      Provider<Context> contextProvider, Provider<DownloadManager> configProvider,
      Provider<DataManager> handlerProvider, Provider<AssetsHelper> storeProvider,
      Provider<PreferencesHelper> resolverProvider, Provider<ClientSettingsHelper> bridgeProvider,
      Provider<FileUtil> f0Provider, Provider<LoginHelper> optionsProvider,
      Provider<BookmarkSyncHelper> adapterProvider, Provider<NetworkHelper> analyticsProvider,
      Provider<StatsManager> sessionProvider, Provider<NotificationHelper> loggerProvider) {
    return new AppViewModelFactory(component, contextProvider, configProvider, handlerProvider, storeProvider, resolverProvider, bridgeProvider, f0Provider, optionsProvider, adapterProvider, analyticsProvider, sessionProvider, loggerProvider);
  }

  /**
   * Parameters map one to one onto the component call in the same order; since all twelve types
   * differ, a swapped argument here or in get() fails to compile rather than miswiring the opener.
   */
  public static IssueOpener provideViewModel(ServiceComponent component, Context context,
      DownloadManager configuration, DataManager manager, AssetsHelper assets,
      PreferencesHelper resources, ClientSettingsHelper bridge, FileUtil util,
      LoginHelper options, BookmarkSyncHelper adapter, NetworkHelper connectivity,
      StatsManager session, NotificationHelper logger) {
    // The component's result passes through Preconditions.checkNotNullFromProvides before it is
    // returned.
    return Preconditions.checkNotNullFromProvides(component.issueOpener(context, configuration, manager, assets, resources, bridge, util, options, adapter, connectivity, session, logger));
  }

  /**
   * Resolves all twelve providers left to right on every call, e.g. two get() calls query
   * contextProvider twice; no IssueOpener is kept between calls.
   */
  @Override
  public IssueOpener get() {
    return provideViewModel(component, contextProvider.get(), configProvider.get(), handlerProvider.get(), storeProvider.get(), resolverProvider.get(), bridgeProvider.get(), f0Provider.get(), optionsProvider.get(), adapterProvider.get(), analyticsProvider.get(), sessionProvider.get(), loggerProvider.get());
  }
}
