package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

/**
 * Supplies the WorkManager returned by AppComponent.workManager. Each get() resolves the Context
 * and calls workManager again.
 */
public final class WorkManagerFactory implements m8.b_2<WorkManager> {
    private final AppComponent module;

    private final t9.a_2<Context> context;

    public WorkManagerFactory(AppComponent module, t9.a_2<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static WorkManagerFactory create(AppComponent module, t9.a_2<Context> context) {
        return new WorkManagerFactory(module, context);
    }

    public static WorkManager provideWorkManager(AppComponent instance, Context context) {
        return m8.d_2.d(instance.workManager(context));
    }

    @Override
    public WorkManager get() {
        return provideWorkManager(module, context.get());
    }
}
