/*
 * Supplies an androidx WorkManager by passing a provided Context to workManager on the stored
 * AppComponent, which is kept in the field named module. Each get call fetches the Context and
 * calls workManager again. Whether that yields one shared WorkManager depends on workManager
 * itself, and a null result is turned into a NullPointerException.
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkManagerFactory implements Factory<WorkManager> {
    private final AppComponent module;

    private final Provider<Context> context;

    public WorkManagerFactory(AppComponent module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static WorkManagerFactory create(AppComponent module, Provider<Context> context) {
        return new WorkManagerFactory(module, context);
    }

    public static WorkManager provideWorkManager(AppComponent instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.workManager(context));
    }

    @Override
    public WorkManager get() {
        return provideWorkManager(module, context.get());
    }
}
