/*
 * Creates a Processor by passing a StatsManager, resolved from resolverProvider, to
 * ServiceComponent.processor. get() resolves it on every call and forwards it through
 * provideProcessor, whose null check throws a NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import processing.Processor;
import stats.StatsManager;

public final class ProcessorFactory implements Factory<Processor> {
  private final ServiceComponent component;

  /**
   * Supplies the StatsManager passed as resolver.
   */
  private final Provider<StatsManager> resolverProvider;

  public ProcessorFactory(ServiceComponent component, Provider<StatsManager> resolverProvider) {
    this.component = component;
    this.resolverProvider = resolverProvider;
  }

  public static ProcessorFactory create(ServiceComponent component,
      Provider<StatsManager> resolverProvider) {
    return new ProcessorFactory(component, resolverProvider);
  }

  /**
   * Callable with an already resolved StatsManager, bypassing the provider.
   */
  public static Processor provideProcessor(ServiceComponent component, StatsManager resolver) {
    return Preconditions.checkNotNullFromProvides(component.processor(resolver));
  }

  @Override
  public Processor get() {
    return provideProcessor(component, resolverProvider.get());
  }
}
