package app.di2;

import android.content.Context;

import app.content.ViewUtil;
import helper.AssetsHelper;
import at.apa.pdfwlclient.pdfreader.AdMenuPopup;

/**
 * Supplies the AdMenuPopup built by AppContainer.adMenuPopup, and providePdfReader returns that
 * popup. Each get() resolves the Context, ViewUtil and AssetsHelper in that order and calls
 * adMenuPopup again.
 */
public final class PdfReaderFactory implements m8.b_2<AdMenuPopup> {
    private final AppContainer appContainer;

    private final t9.a_2<Context> context;

    private final t9.a_2<ViewUtil> viewUtil;

    private final t9.a_2<AssetsHelper> assetsHelper;

    public PdfReaderFactory(
            AppContainer appContainer,
            t9.a_2<Context> context,
            t9.a_2<ViewUtil> viewUtil,
            t9.a_2<AssetsHelper> assetsHelper) {

        this.appContainer = appContainer;
        this.context = context;
        this.viewUtil = viewUtil;
        this.assetsHelper = assetsHelper;
    }

    public static PdfReaderFactory create(
            AppContainer appContainer,
            t9.a_2<Context> context,
            t9.a_2<ViewUtil> viewUtil,
            t9.a_2<AssetsHelper> assetsHelper) {

        return new PdfReaderFactory(appContainer, context, viewUtil, assetsHelper);
    }

    public static AdMenuPopup providePdfReader(
            AppContainer instance, Context context, ViewUtil viewUtil, AssetsHelper assetsHelper) {
        return m8.d_2.d(instance.adMenuPopup(context, viewUtil, assetsHelper));
    }

    @Override
    public AdMenuPopup get() {
        return providePdfReader(appContainer, context.get(), viewUtil.get(), assetsHelper.get());
    }
}
