package app.di2;

import android.content.Context;

import app.content.ContentRepository;
import app.content.DateUtils;
import app.datamanager.DataManager;
import helper.LoginHelper;
import app.pdf.PdfLoader;
import stats.StatsManager;

/**
 * Supplies the PdfLoader built by PdfLoaderComponent.pdfLoader from a Context and five
 * collaborators. No instance is held between calls: every get() resolves all six holders and calls
 * pdfLoader again.
 */
public final class PdfLoaderFactory implements m8.b_2<PdfLoader> {
    private final PdfLoaderComponent pdfLoaderComponent;

    private final t9.a_2<Context> context;

    private final t9.a_2<DataManager> dataManager;

    private final t9.a_2<LoginHelper> loginHelper;

    private final t9.a_2<StatsManager> statsManager;

    private final t9.a_2<DateUtils> dateUtils;

    private final t9.a_2<ContentRepository> contentRepository;

    /**
     * Only stores the holders. None is resolved here.
     */
    public PdfLoaderFactory(
            PdfLoaderComponent pdfLoaderComponent,
            t9.a_2<Context> context,
            t9.a_2<DataManager> dataManager,
            t9.a_2<LoginHelper> loginHelper,
            t9.a_2<StatsManager> statsManager,
            t9.a_2<DateUtils> dateUtils,
            t9.a_2<ContentRepository> contentRepository) {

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
            t9.a_2<Context> context,
            t9.a_2<DataManager> dataManager,
            t9.a_2<LoginHelper> loginHelper,
            t9.a_2<StatsManager> statsManager,
            t9.a_2<DateUtils> dateUtils,
            t9.a_2<ContentRepository> contentRepository) {

        return new PdfLoaderFactory(
                pdfLoaderComponent, context, dataManager, loginHelper, statsManager, dateUtils, contentRepository);
    }

    /**
     * Static form taking resolved values, callable without a factory instance. The six values
     * reach pdfLoader in the same order as the fields.
     */
    public static PdfLoader providePdfLoader(
            PdfLoaderComponent instance,
            Context context,
            DataManager dataManager,
            LoginHelper loginHelper,
            StatsManager statsManager,
            DateUtils dateUtils,
            ContentRepository contentRepository) {

        return m8.d_2.d(
                instance.pdfLoader(context, dataManager, loginHelper, statsManager, dateUtils, contentRepository));
    }

    /**
     * Resolution runs left to right: the Context first, ContentRepository last.
     */
    @Override
    public PdfLoader get() {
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
