package app.di2;

import android.content.Context;

import app.content.ViewUtil;
import helper.AssetsHelper;
import at.apa.pdfwlclient.ui.articlereader.ArticleReader;

/**
 * Supplies the ArticleReader built by AppContainer.articleReader. It takes the same three inputs
 * as PdfReaderFactory but goes through a different AppContainer method.
 */
public final class ArticleReaderFactory implements m8.b_2<ArticleReader> {
    private final AppContainer appContainer;

    private final t9.a_2<Context> context;

    private final t9.a_2<ViewUtil> viewUtil;

    private final t9.a_2<AssetsHelper> assetsHelper;

    public ArticleReaderFactory(
            AppContainer appContainer,
            t9.a_2<Context> context,
            t9.a_2<ViewUtil> viewUtil,
            t9.a_2<AssetsHelper> assetsHelper) {

        this.appContainer = appContainer;
        this.context = context;
        this.viewUtil = viewUtil;
        this.assetsHelper = assetsHelper;
    }

    public static ArticleReaderFactory create(
            AppContainer appContainer,
            t9.a_2<Context> context,
            t9.a_2<ViewUtil> viewUtil,
            t9.a_2<AssetsHelper> assetsHelper) {

        return new ArticleReaderFactory(appContainer, context, viewUtil, assetsHelper);
    }

    public static ArticleReader provideArticleReader(
            AppContainer instance, Context context, ViewUtil viewUtil, AssetsHelper assetsHelper) {

        return m8.d_2.d(instance.articleReader(context, viewUtil, assetsHelper));
    }

    /**
     * The Context, ViewUtil and AssetsHelper are resolved in that order each time, then
     * articleReader is called again.
     */
    @Override
    public ArticleReader get() {
        return provideArticleReader(appContainer, context.get(), viewUtil.get(), assetsHelper.get());
    }
}
