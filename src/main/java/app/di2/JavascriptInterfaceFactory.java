/*
 * Supplies a SynchronousJavascriptInterface from the stored AppContainer by calling its
 * no-argument javascriptInterface method. No providers are involved, so get simply forwards to
 * provideJavascriptInterface. Whether repeated calls yield the same object depends on
 * javascriptInterface alone, and a null result raises NullPointerException.
 */
package app.di2;

import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JavascriptInterfaceFactory implements Factory<SynchronousJavascriptInterface> {
    private final AppContainer appContainer;

    public JavascriptInterfaceFactory(AppContainer appContainer) {
        this.appContainer = appContainer;
    }

    public static JavascriptInterfaceFactory create(AppContainer appContainer) {
        return new JavascriptInterfaceFactory(appContainer);
    }

    public static SynchronousJavascriptInterface provideJavascriptInterface(AppContainer instance) {
        return Preconditions.checkNotNullFromProvides(instance.javascriptInterface());
    }

    @Override
    public SynchronousJavascriptInterface get() {
        return provideJavascriptInterface(appContainer);
    }
}
