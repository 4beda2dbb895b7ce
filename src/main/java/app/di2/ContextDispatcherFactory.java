/*
 * Supplies a FileUtil by calling fileUtil with a provided Context on the stored ServiceComponent.
 * get resolves the Context, forwards it to provideDispatcher and returns the component's result.
 * If that result is null, checkNotNullFromProvides throws NullPointerException. No instance is
 * kept, so each get call asks the component again.
 */
package app.di2;

import android.content.Context;

import app.content.FileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextDispatcherFactory implements Factory<FileUtil> {
    private final ServiceComponent serviceComponent;

    private final Provider<Context> context;

    public ContextDispatcherFactory(ServiceComponent serviceComponent, Provider<Context> context) {
        this.serviceComponent = serviceComponent;
        this.context = context;
    }

    public static ContextDispatcherFactory create(
            ServiceComponent serviceComponent, Provider<Context> context) {
        return new ContextDispatcherFactory(serviceComponent, context);
    }

    public static FileUtil provideDispatcher(ServiceComponent instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.fileUtil(context));
    }

    @Override
    public FileUtil get() {
        return provideDispatcher(serviceComponent, context.get());
    }
}
