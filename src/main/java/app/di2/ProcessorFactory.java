package app.di2;

import m8.b_2;
import m8.d_2;
import processing.Processor;
import stats.StatsManager;
import t9.a_2;

/**
 * Builds a Processor through ServiceComponent from the StatsManager that resolverProvider
 * supplies, read afresh on every get().
 */
public final class ProcessorFactory implements b_2<Processor> {
  private final ServiceComponent component;

  private final a_2<StatsManager> resolverProvider;

  public ProcessorFactory(ServiceComponent component, a_2<StatsManager> resolverProvider) {
    this.component = component;
    this.resolverProvider = resolverProvider;
  }

  public static ProcessorFactory create(ServiceComponent component,
      a_2<StatsManager> resolverProvider) {
    return new ProcessorFactory(component, resolverProvider);
  }

  public static Processor provideProcessor(ServiceComponent component, StatsManager resolver) {
    return d_2.d(component.processor(resolver));
  }

  @Override
  public Processor get() {
    return provideProcessor(component, resolverProvider.get());
  }
}
