/*
 * Constructs a new PdfLoader from six caller-supplied dependencies. The class holds no state, so
 * each call yields a separate loader.
 */
package app.di2

import android.content.Context
import app.content.ContentRepository
import app.content.DateUtils
import app.datamanager.DataManager
import app.pdf.PdfLoader
import helper.LoginHelper
import stats.StatsManager

/** Builds the PDF loader. */
class PdfLoaderComponent {
    /**
     * The arguments pass through to PdfLoader's constructor in the same order.
     */
    fun pdfLoader(
        context: Context, dataManager: DataManager, loginHelper: LoginHelper, statsManager: StatsManager,
        dateUtils: DateUtils, contentRepository: ContentRepository,
    ) = PdfLoader(context, dataManager, loginHelper, statsManager, dateUtils, contentRepository)
}
