/*
 * Supplies an AdMenuPopup, built by adMenuPopup on an AppContainer from a Context, a ViewUtil and
 * an AssetsHelper. get resolves the three providers in that order and passes them, with the
 * container, to providePdfReader. The result is returned only if it is not null; otherwise
 * checkNotNullFromProvides throws NullPointerException. The factory takes the same three inputs as
 * ArticleReaderFactory but calls a different container method.
 */
package app.di2;

import android.content.Context;

import app.content.ViewUtil;
import helper.AssetsHelper;
import at.apa.pdfwlclient.pdfreader.AdMenuPopup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PdfReaderFactory implements Factory<AdMenuPopup> {
    private final AppContainer appContainer;

    private final Provider<Context> context;

    private final Provider<ViewUtil> viewUtil;

    private final Provider<AssetsHelper> assetsHelper;

    public PdfReaderFactory(
            AppContainer appContainer,
            Provider<Context> context,
            Provider<ViewUtil> viewUtil,
            Provider<AssetsHelper> assetsHelper) {

        this.appContainer = appContainer;
        this.context = context;
        this.viewUtil = viewUtil;
        this.assetsHelper = assetsHelper;
    }

    public static PdfReaderFactory create(
            AppContainer appContainer,
            Provider<Context> context,
            Provider<ViewUtil> viewUtil,
            Provider<AssetsHelper> assetsHelper) {

        return new PdfReaderFactory(appContainer, context, viewUtil, assetsHelper);
    }

    public static AdMenuPopup providePdfReader(
            AppContainer instance, Context context, ViewUtil viewUtil, AssetsHelper assetsHelper) {
        return Preconditions.checkNotNullFromProvides(instance.adMenuPopup(context, viewUtil, assetsHelper));
    }

    @Override
    public AdMenuPopup get() {
        // No popup is kept between calls, so each get call builds the arguments anew and asks the
        // container again.
        return providePdfReader(appContainer, context.get(), viewUtil.get(), assetsHelper.get());
    }
}
