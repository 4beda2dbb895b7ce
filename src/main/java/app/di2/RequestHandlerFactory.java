package app.di2;

import app.datamanager.DataManager;
import download.ImportListener;
import app.download.IssueImporter;
import m8.b_2;
import m8.d_2;
import t9.a_2;
import app.content.DateUtils;
import app.content.DeviceHelper;

/**
 * Builds an IssueImporter through ServiceComponent. Its providers are read only when get() runs.
 */
public final class RequestHandlerFactory implements b_2<IssueImporter> {
  private final ServiceComponent component;

  private final a_2<DataManager> handlerProvider;

  private final a_2<DeviceHelper> tokenProvider;

  private final a_2<DateUtils> requestProvider;

  private final a_2<ImportListener> listenerProvider;

  public RequestHandlerFactory(ServiceComponent component, a_2<DataManager> handlerProvider,
      a_2<DeviceHelper> tokenProvider, a_2<DateUtils> requestProvider,
      a_2<ImportListener> listenerProvider) {
    this.component = component;
    this.handlerProvider = handlerProvider;
    this.tokenProvider = tokenProvider;
    this.requestProvider = requestProvider;
    this.listenerProvider = listenerProvider;
  }

  public static RequestHandlerFactory create(ServiceComponent component,
      a_2<DataManager> handlerProvider, a_2<DeviceHelper> tokenProvider,
      a_2<DateUtils> requestProvider, a_2<ImportListener> listenerProvider) {
    return new RequestHandlerFactory(component, handlerProvider, tokenProvider, requestProvider, listenerProvider);
  }

  /**
   * Arguments are passed to component.issueImporter by position, so their order must follow that
   * method's parameters.
   */
  public static IssueImporter provideRequestHandler(ServiceComponent component,
      DataManager manager, DeviceHelper token, DateUtils request, ImportListener listener) {
    return d_2.d(component.issueImporter(manager, token, request, listener));
  }

  /**
   * Reads the DataManager, DeviceHelper, DateUtils and ImportListener providers in that order on
   * every call. tokenProvider supplies the DeviceHelper and requestProvider the DateUtils.
   */
  @Override
  public IssueImporter get() {
    return provideRequestHandler(component, handlerProvider.get(), tokenProvider.get(), requestProvider.get(), listenerProvider.get());
  }
}
