/*
 * Provides a Monitor built by ActivityComponent.monitor from a Context and a ViewUtil. The two
 * providers are resolved on each get() call, Context first, and the call goes through
 * provideMonitor, which throws a NullPointerException if the component returns null.
 */
package app.di2;

import android.content.Context;
import app.content.ViewUtil;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navigation.Monitor;

public final class MonitorFactory implements Factory<Monitor> {
  private final ActivityComponent module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ViewUtil passed to the component as options.
   */
  private final Provider<ViewUtil> optionsProvider;

  public MonitorFactory(ActivityComponent module, Provider<Context> contextProvider,
      Provider<ViewUtil> optionsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
  }

  public static MonitorFactory create(ActivityComponent module, Provider<Context> contextProvider,
      Provider<ViewUtil> optionsProvider) {
    return new MonitorFactory(module, contextProvider, optionsProvider);
  }

  public static Monitor provideMonitor(ActivityComponent module, Context context,
      ViewUtil options) {
    return Preconditions.checkNotNullFromProvides(module.monitor(context, options));
  }

  /**
   * Keeps no Monitor between calls.
   */
  @Override
  public Monitor get() {
    return provideMonitor(module, contextProvider.get(), optionsProvider.get());
  }
}
