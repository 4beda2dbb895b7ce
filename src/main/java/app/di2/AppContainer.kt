/*
 * Serves as the screens' factory. component() and context() pass through the app graph and its
 * context. Every other function constructs a new object from exactly the arguments the caller
 * supplies. Nothing is cached, so each call yields a separate instance, and the caller must
 * already hold the helpers it passes in.
 */
package app.di2

import android.app.Activity
import android.content.Context
import app.content.ViewUtil
import app.issueopen.IssueOpenManager
import app.issueopen.IssueOpenPresenter
import at.apa.pdfwlclient.ui.articlereader.ArticleReader
import app.content.DeviceHelper
import at.apa.pdfwlclient.pdfreader.AdMenuPopup
import at.apa.pdfwlclient.ui.main.MainScreen
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import helper.AssetsHelper
import helper.ClientSettingsHelper
import helper.PreferencesHelper

/** The screens' entry to the object graph; [component] is the app's graph. */
class AppContainer(private val appComponent: AppComponent) {

    fun component(): AppComponent = appComponent

    fun context(): Context = appComponent.context

    /**
     * Returns a new interface object on every call, so callers that need one shared instance must
     * keep the first one.
     */
    fun javascriptInterface() = SynchronousJavascriptInterface()

    fun articleReader(context: Context, viewUtil: ViewUtil, assetsHelper: AssetsHelper) = ArticleReader(context, viewUtil, assetsHelper)

    fun presenter(activity: Activity, issueOpenManager: IssueOpenManager) = IssueOpenPresenter(activity, issueOpenManager)

    fun mainScreen(
        context: Context, preferencesHelper: PreferencesHelper, assetsHelper: AssetsHelper,
        clientSettingsHelper: ClientSettingsHelper, deviceHelper: DeviceHelper,
    ) = MainScreen(context, preferencesHelper, assetsHelper, clientSettingsHelper, deviceHelper)

    fun adMenuPopup(context: Context, viewUtil: ViewUtil, assetsHelper: AssetsHelper) = AdMenuPopup(context, viewUtil, assetsHelper)
}
