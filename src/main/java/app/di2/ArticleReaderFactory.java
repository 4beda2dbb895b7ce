/*
 * Supplies an ArticleReader that an AppContainer builds from a Context, a ViewUtil and an
 * AssetsHelper. get resolves the three providers and hands the values, with the stored container,
 * to provideArticleReader. It returns the container's reader once checkNotNullFromProvides has
 * confirmed it is not null. provideArticleReader can also be called directly with values already
 * in hand.
 */
package app.di2;

import android.content.Context;

import app.content.ViewUtil;
import helper.AssetsHelper;
import at.apa.pdfwlclient.ui.articlereader.ArticleReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ArticleReaderFactory implements Factory<ArticleReader> {
    private final AppContainer appContainer;

    private final Provider<Context> context;

    private final Provider<ViewUtil> viewUtil;

    private final Provider<AssetsHelper> assetsHelper;

    public ArticleReaderFactory(
            AppContainer appContainer,
            Provider<Context> context,
            Provider<ViewUtil> viewUtil,
            Provider<AssetsHelper> assetsHelper) {

        this.appContainer = appContainer;
        this.context = context;
        this.viewUtil = viewUtil;
        this.assetsHelper = assetsHelper;
    }

    public static ArticleReaderFactory create(
            AppContainer appContainer,
            Provider<Context> context,
            Provider<ViewUtil> viewUtil,
            Provider<AssetsHelper> assetsHelper) {

        return new ArticleReaderFactory(appContainer, context, viewUtil, assetsHelper);
    }

    public static ArticleReader provideArticleReader(
            AppContainer instance, Context context, ViewUtil viewUtil, AssetsHelper assetsHelper) {

        return Preconditions.checkNotNullFromProvides(instance.articleReader(context, viewUtil, assetsHelper));
    }

    @Override
    public ArticleReader get() {
        // Java evaluates arguments left to right, so the Context is fetched before the ViewUtil
        // and the AssetsHelper. If one provider throws, the later providers and articleReader are
        // not called.
        return provideArticleReader(appContainer, context.get(), viewUtil.get(), assetsHelper.get());
    }
}
