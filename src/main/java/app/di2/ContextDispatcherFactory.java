package app.di2;

import android.content.Context;

import app.content.FileUtil;

/**
 * Supplies the FileUtil built by ServiceComponent.fileUtil from a Context, and provideDispatcher
 * returns that FileUtil. Each get() resolves the Context and calls fileUtil again.
 */
public final class ContextDispatcherFactory implements m8.b_2<FileUtil> {
    private final ServiceComponent serviceComponent;

    private final t9.a_2<Context> context;

    public ContextDispatcherFactory(ServiceComponent serviceComponent, t9.a_2<Context> context) {
        this.serviceComponent = serviceComponent;
        this.context = context;
    }

    public static ContextDispatcherFactory create(
            ServiceComponent serviceComponent, t9.a_2<Context> context) {
        return new ContextDispatcherFactory(serviceComponent, context);
    }

    public static FileUtil provideDispatcher(ServiceComponent instance, Context context) {
        return m8.d_2.d(instance.fileUtil(context));
    }

    @Override
    public FileUtil get() {
        return provideDispatcher(serviceComponent, context.get());
    }
}
