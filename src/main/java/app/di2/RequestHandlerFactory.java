/*
 * Builds an IssueImporter from a DataManager, a DeviceHelper, a DateUtils and an ImportListener by
 * forwarding them to ServiceComponent.issueImporter. The constructor only stores four providers;
 * get() resolves them in that order and passes the values through provideRequestHandler, which
 * throws a NullPointerException if the component returns null. Each call repeats the resolution,
 * so this factory holds no importer of its own.
 */
package app.di2;

import app.content.DateUtils;
import app.content.DeviceHelper;
import app.datamanager.DataManager;
import app.download.IssueImporter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import download.ImportListener;
import javax.inject.Provider;

public final class RequestHandlerFactory implements Factory<IssueImporter> {
  private final ServiceComponent component;

  private final Provider<DataManager> handlerProvider;

  /**
   * Supplies the DeviceHelper passed as token.
   */
  private final Provider<DeviceHelper> tokenProvider;

  /**
   * Supplies the DateUtils passed as request.
   */
  private final Provider<DateUtils> requestProvider;

  private final Provider<ImportListener> listenerProvider;

  public RequestHandlerFactory(ServiceComponent component, Provider<DataManager> handlerProvider,
      Provider<DeviceHelper> tokenProvider, Provider<DateUtils> requestProvider,
      Provider<ImportListener> listenerProvider) {
    this.component = component;
    this.handlerProvider = handlerProvider;
    this.tokenProvider = tokenProvider;
    this.requestProvider = requestProvider;
    this.listenerProvider = listenerProvider;
  }

  public static RequestHandlerFactory create(ServiceComponent component,
      Provider<DataManager> handlerProvider, Provider<DeviceHelper> tokenProvider,
      Provider<DateUtils> requestProvider, Provider<ImportListener> listenerProvider) {
    return new RequestHandlerFactory(component, handlerProvider, tokenProvider, requestProvider, listenerProvider);
  }

  /**
   * All four parameter types differ, so a swapped argument fails to compile rather than reaching
   * the component miswired.
   */
  public static IssueImporter provideRequestHandler(ServiceComponent component,
      DataManager manager, DeviceHelper token, DateUtils request, ImportListener listener) {
    return Preconditions.checkNotNullFromProvides(component.issueImporter(manager, token, request, listener));
  }

  @Override
  public IssueImporter get() {
    return provideRequestHandler(component, handlerProvider.get(), tokenProvider.get(), requestProvider.get(), listenerProvider.get());
  }
}
