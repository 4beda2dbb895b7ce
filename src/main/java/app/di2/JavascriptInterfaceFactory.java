package app.di2;

import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;

/**
 * Takes no dependencies beyond AppContainer. Each get() asks javascriptInterface for the
 * SynchronousJavascriptInterface again.
 */
public final class JavascriptInterfaceFactory implements m8.b_2<SynchronousJavascriptInterface> {
    private final AppContainer appContainer;

    public JavascriptInterfaceFactory(AppContainer appContainer) {
        this.appContainer = appContainer;
    }

    public static JavascriptInterfaceFactory create(AppContainer appContainer) {
        return new JavascriptInterfaceFactory(appContainer);
    }

    public static SynchronousJavascriptInterface provideJavascriptInterface(AppContainer instance) {
        return m8.d_2.d(instance.javascriptInterface());
    }

    @Override
    public SynchronousJavascriptInterface get() {
        return provideJavascriptInterface(appContainer);
    }
}
