/*
 * Supplies a PdfLoader that a PdfLoaderComponent builds from six dependencies: Context,
 * DataManager, LoginHelper, StatsManager, DateUtils and ContentRepository. The factory holds the
 * component and one provider per dependency. get draws a value from each provider and passes all
 * six to providePdfLoader, which calls pdfLoader on the component and returns its result after a
 * non-null check. Each get call repeats every provider lookup and the pdfLoader call, so whether
 * callers get a new loader or a shared one is decided by the component and providers, not here.
 */
package app.di2;

import android.content.Context;

import app.content.ContentRepository;
import app.content.DateUtils;
import app.datamanager.DataManager;
import helper.LoginHelper;
import app.pdf.PdfLoader;
import stats.StatsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PdfLoaderFactory implements Factory<PdfLoader> {
    private final PdfLoaderComponent pdfLoaderComponent;

    private final Provider<Context> context;

    private final Provider<DataManager> dataManager;

    private final Provider<LoginHelper> loginHelper;

    private final Provider<StatsManager> statsManager;

    private final Provider<DateUtils> dateUtils;

    private final Provider<ContentRepository> contentRepository;

    public PdfLoaderFactory(
            PdfLoaderComponent pdfLoaderComponent,
            Provider<Context> context,
            Provider<DataManager> dataManager,
            Provider<LoginHelper> loginHelper,
            Provider<StatsManager> statsManager,
            Provider<DateUtils> dateUtils,
            Provider<ContentRepository> contentRepository) {

        this.pdfLoaderComponent = pdfLoaderComponent;
        this.context = context;
        this.dataManager = dataManager;
        this.loginHelper = loginHelper;
        this.statsManager = statsManager;
        this.dateUtils = dateUtils;
        this.contentRepository = contentRepository;
    }

    public static PdfLoaderFactory create(
            PdfLoaderComponent pdfLoaderComponent,
            Provider<Context> context,
            Provider<DataManager> dataManager,
            Provider<LoginHelper> loginHelper,
            Provider<StatsManager> statsManager,
            Provider<DateUtils> dateUtils,
            Provider<ContentRepository> contentRepository) {

        return new PdfLoaderFactory(
                pdfLoaderComponent, context, dataManager, loginHelper, statsManager, dateUtils, contentRepository);
    }

    /**
     * This method is static, so callers holding the component and all six values can get a checked
     * PdfLoader without building a factory. A null from pdfLoader throws NullPointerException.
     */
    public static PdfLoader providePdfLoader(
            PdfLoaderComponent instance,
            Context context,
            DataManager dataManager,
            LoginHelper loginHelper,
            StatsManager statsManager,
            DateUtils dateUtils,
            ContentRepository contentRepository) {

        return Preconditions.checkNotNullFromProvides(
                instance.pdfLoader(context, dataManager, loginHelper, statsManager, dateUtils, contentRepository));
    }

    @Override
    public PdfLoader get() {
        // Arguments are evaluated left to right, so the Context is fetched first and the
        // ContentRepository last. An exception from any provider stops the call before pdfLoader
        // runs.
        return providePdfLoader(
                pdfLoaderComponent,
                context.get(),
                dataManager.get(),
                loginHelper.get(),
                statsManager.get(),
                dateUtils.get(),
                contentRepository.get());
    }
}
