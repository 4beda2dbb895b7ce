package app.di2;

import android.content.Context;
import api.BookmarkSyncHelper;
import app.datamanager.DataManager;
import helper.AssetsHelper;
import helper.ClientSettingsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;
import app.issueopen.DownloadManager;
import app.issueopen.IssueOpener;
import m8.b_2;
import m8.d_2;
import network.NetworkHelper;
import notification.NotificationHelper;
import stats.StatsManager;
import t9.a_2;
import app.content.FileUtil;

/**
 * Builds an IssueOpener through the ServiceComponent from twelve providers. None of the providers
 * is read until get() runs.
 */
public final class AppViewModelFactory implements b_2<IssueOpener> {
  private final ServiceComponent component;

  private final a_2<Context> contextProvider;

  private final a_2<DownloadManager> configProvider;

  private final a_2<DataManager> handlerProvider;

  private final a_2<AssetsHelper> storeProvider;

  private final a_2<PreferencesHelper> resolverProvider;

  private final a_2<ClientSettingsHelper> bridgeProvider;

  private final a_2<FileUtil> f0Provider;

  private final a_2<LoginHelper> optionsProvider;

  private final a_2<BookmarkSyncHelper> adapterProvider;

  private final a_2<NetworkHelper> analyticsProvider;

  private final a_2<StatsManager> sessionProvider;

  private final a_2<NotificationHelper> loggerProvider;

  /**
   * Only stores the providers and reads none of them, so building this object resolves no
   * dependency.
   */
  public AppViewModelFactory(ServiceComponent component, a_2<Context> contextProvider,
      a_2<DownloadManager> configProvider, a_2<DataManager> handlerProvider,
      a_2<AssetsHelper> storeProvider, a_2<PreferencesHelper> resolverProvider,
      a_2<ClientSettingsHelper> bridgeProvider, a_2<FileUtil> f0Provider,
      a_2<LoginHelper> optionsProvider, a_2<BookmarkSyncHelper> adapterProvider,
      a_2<NetworkHelper> analyticsProvider, a_2<StatsManager> sessionProvider,
      a_2<NotificationHelper> loggerProvider) {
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

  /**
   * Static counterpart of the constructor. It takes the same arguments in the same order.
   */
  public static AppViewModelFactory create(ServiceComponent component,
      a_2<Context> contextProvider, a_2<DownloadManager> configProvider,
      a_2<DataManager> handlerProvider, a_2<AssetsHelper> storeProvider,
      a_2<PreferencesHelper> resolverProvider, a_2<ClientSettingsHelper> bridgeProvider,
      a_2<FileUtil> f0Provider, a_2<LoginHelper> optionsProvider,
      a_2<BookmarkSyncHelper> adapterProvider, a_2<NetworkHelper> analyticsProvider,
      a_2<StatsManager> sessionProvider, a_2<NotificationHelper> loggerProvider) {
    return new AppViewModelFactory(component, contextProvider, configProvider, handlerProvider, storeProvider, resolverProvider, bridgeProvider, f0Provider, optionsProvider, adapterProvider, analyticsProvider, sessionProvider, loggerProvider);
  }

  /**
   * Lets callers that already hold the instances build an IssueOpener without providers. Arguments
   * reach component.issueOpener by position, so their order here must match that method's
   * parameters.
   */
  public static IssueOpener provideViewModel(ServiceComponent component, Context context,
      DownloadManager configuration, DataManager manager, AssetsHelper assets,
      PreferencesHelper resources, ClientSettingsHelper bridge, FileUtil util,
      LoginHelper options, BookmarkSyncHelper adapter, NetworkHelper connectivity,
      StatsManager session, NotificationHelper logger) {
    // The component's result passes through d_2.d before it is returned.
    return d_2.d(component.issueOpener(context, configuration, manager, assets, resources, bridge, util, options, adapter, connectivity, session, logger));
  }

  /**
   * Every call reads each provider once, in field order, and asks the component again. Whether an
   * IssueOpener is reused is up to the component, not this class. configProvider supplies the
   * DownloadManager and handlerProvider the DataManager.
   */
  @Override
  public IssueOpener get() {
    return provideViewModel(component, contextProvider.get(), configProvider.get(), handlerProvider.get(), storeProvider.get(), resolverProvider.get(), bridgeProvider.get(), f0Provider.get(), optionsProvider.get(), adapterProvider.get(), analyticsProvider.get(), sessionProvider.get(), loggerProvider.get());
  }
}
