package app.di2;

import android.content.Context;
import m8.b_2;
import m8.d_2;
import navigation.Monitor;
import t9.a_2;
import app.content.ViewUtil;

/**
 * Builds a Monitor from a Context and a ViewUtil through the ActivityComponent kept in module.
 */
public final class MonitorFactory implements b_2<Monitor> {
  private final ActivityComponent module;

  private final a_2<Context> contextProvider;

  private final a_2<ViewUtil> optionsProvider;

  public MonitorFactory(ActivityComponent module, a_2<Context> contextProvider,
      a_2<ViewUtil> optionsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
  }

  public static MonitorFactory create(ActivityComponent module, a_2<Context> contextProvider,
      a_2<ViewUtil> optionsProvider) {
    return new MonitorFactory(module, contextProvider, optionsProvider);
  }

  public static Monitor provideMonitor(ActivityComponent module, Context context,
      ViewUtil options) {
    return d_2.d(module.monitor(context, options));
  }

  /**
   * optionsProvider supplies the ViewUtil. Both providers are read again on every call.
   */
  @Override
  public Monitor get() {
    return provideMonitor(module, contextProvider.get(), optionsProvider.get());
  }
}
