/*
 * Drives the main screen and navigation drawer. It decides when to show the automatic-deletion
 * guidance and the rating dialog, shows update and device info, and builds drawer texts such as
 * website titles and the logged-in user block. Each method reads state from DataManager,
 * PreferencesHelper and AssetsHelper and acts on mainView only when it is non-null, so calls made
 * without an attached view show nothing. Disk-space reads run on Dispatchers.IO, and gates and
 * timestamps stored in PreferencesHelper keep dialogs from repeating until a count or interval has
 * passed.
 */
package app.navdrawer

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.MenuItem
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceType
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.whitelabel.R
import app.datamanager.DataManager
import helper.AssetsHelper
import helper.LoginHelper
import helper.PreferencesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import app.content.ContextUtils
import app.content.DateUtils
import util.DeviceInfoHelper
import util.FeedbackHelper
import util.FileSizeFormatter
import app.content.FileUtil

class MainPresenter(
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val assetsHelper: AssetsHelper,
    private val fileUtil: FileUtil,
    private val loginHelper: LoginHelper,
    private val feedbackHelper: FeedbackHelper,
    private val dateUtil: DateUtils,
) : BasePresenter<MainView>() {

    /**
     * Returns early once the guidance is marked shown; otherwise it shows the sheet each time the
     * downloaded-issue count reaches the stored gate, then moves the gate to the next multiple of
     * 30.
     */
    suspend fun checkAutomaticDeletionGuidance() {
        val downloadedIssues = dataManager.bookmarkDataSource.getDownloadedIssueCount().toInt()
        val usedDiskSpace = withContext(Dispatchers.IO) { fileUtil.getUsedDiskSpace() }

        AppLog.logger.log("AutomaticDeletion -> user guidance: downloadedIssues=$downloadedIssues, usedDiskSpace=$usedDiskSpace")

        if (preferencesHelper.isAutomaticDeletionGuidanceShown()) {
            return
        }

        // the guidance is due again every 30 downloaded issues
        val lastGate = preferencesHelper.getAutomaticDeletionGate(30L)
        // A negative diff means the count has not yet reached the gate, e.g. 25 downloaded against
        // a gate of 30.
        val diff = downloadedIssues - lastGate

        AppLog.logger.log("AutomaticDeletion -> Check if automatic deletion user guidance needs to be shown: gate=30, lastGate=$lastGate, downloadedIssues=$downloadedIssues")

        if (diff < 0) {
            return
        }

        // Rounds up to the next multiple of 30 above the count: 45 gives 45 + 30 - 15 = 60, and
        // exactly 60 gives 90.
        val newGate = downloadedIssues + 30L - (downloadedIssues % 30L)
        // The gate is saved before the view check, so if no activity is attached the sheet is
        // skipped until the next gate.
        preferencesHelper.setAutomaticDeletionGate(newGate)
        AppLog.logger.log("AutomaticDeletion -> newGate=$newGate")

        // show dialog only when activity is active
        (mainView as MainActivity?)
            ?.let { activity ->
                UserGuidanceBottomSheetFragment.newInstance(UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE, downloadedIssues, usedDiskSpace)
                    .show(activity.supportFragmentManager, "MainActivity")
            }
    }

    /**
     * Three checks in order: the branding switch, the time since the last display, and the minimum
     * number of loaded issues.
     */
    fun checkForRatingDialog() {
        AppLog.logger.log("checkForRatingDialog()")
        // Check if rating is enabled in branding
        if (!assetsHelper.isRatingEnabled()) {
            return
        }
        AppLog.logger.log("checkForRatingDialog() - Is enabled in branding")
        // Check if enough time passed since last rating display
        if (preferencesHelper.getRatingDialogTime() != 0L && System.currentTimeMillis() - preferencesHelper.getRatingDialogTime() <= 30L * 24L * 60L * 60L * 1000L * assetsHelper.getRatingIntervalMonths()) {
            return
        }
        AppLog.logger.log("checkForRatingDialog() - Enough time passed")
        // Check if enough issues loaded yet (!)
        if (preferencesHelper.getIssueLoadCount() < assetsHelper.getRatingMinIssues()) {
            return
        }
        AppLog.logger.log("checkForRatingDialog() - Enough issue loaded")
        // Only display dialog is the user can see it
        mainView?.let {
            // Show, and update dialog display time
            preferencesHelper.setRatingDialogTime(System.currentTimeMillis())
            it.showRatingDialog()
        }
    }

    /**
     * Does nothing when there is no update info or its text is null or empty, and shows the info
     * on the main thread.
     */
    suspend fun showUpdateInfoIfAvailable() {
        val updateInfo = dataManager.bookmarkDataSource.getClientUpdateInfo() ?: return
        if (updateInfo.infoText.isNullOrEmpty()) {
            return
        }
        withContext(Dispatchers.Main) {
            mainView?.showUpdateInfo(updateInfo)
        }
    }

    suspend fun showDeviceInfo() {
        val region = dataManager.bookmarkDataSource.getRegion().let {
            // A missing region becomes an empty string. A missing device makes each device field
            // below print "null" in its template.
            if (it != null) "${it.name} (${it.shortCut})" else ""
        }
        val device = dataManager.bookmarkDataSource.getDevice()
        val fileSize = withContext(Dispatchers.IO) { FileSizeFormatter.format(fileUtil.getUsedDiskSpace()) }
        mainView?.context?.let { context ->
            DeviceInfoHelper.showDeviceInfo(
                context,
                { handleShareMenuItem(it) },
                "${device?.deviceModel} - ${device?.osVersion}",
                "Device-id: ${device?.id}",
                "ClientVersion: ${device?.clientVersion}",
                "Version: ${ContextUtils.getVersionName(context)} - Versionscode: ${ContextUtils.getVersionCode(context)}",
                "Git-revision: ${ContextUtils.getBuildId()}",
                "Download-Directory size: $fileSize",
                "Region: $region",
                "DeviceType: ${device?.deviceType}",
            )
        }
    }

    /**
     * Only the share item starts sendFeedback, on a new IO scope. Every item, share included,
     * returns false.
     */
    private fun handleShareMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_share -> {
                CoroutineScope(Dispatchers.IO).launch {
                    sendFeedback()
                }
            }
        }
        return false
    }

    suspend fun sendFeedback() {
        mainView?.context?.let {
            feedbackHelper.sendFeedback(it)
        }
    }

    fun getPrimaryWebsiteTitle(): String? {
        val titleId = R.string.navigation_drawer_title_website2
        return resolveWebsiteTitle(assetsHelper.getPrimaryWebsiteUrl(), titleId)
    }

    fun getWebsiteTitle(): String? {
        val titleId = R.string.navigation_drawer_title_website
        return resolveWebsiteTitle(assetsHelper.getWebsiteUrl(), titleId)
    }

    fun isLoggedIn(): Boolean {
        return loginHelper.isLoggedIn()
    }

    suspend fun logout() {
        loginHelper.logout()
    }

    /**
     * The user block is added only while the drawer is open, and the freedays line whenever
     * branding enables it. Both need mainView's context.
     */
    suspend fun buildUserInfoText(isDrawerOpen: Boolean): SpannedString? {
        val userInfoSB = SpannableStringBuilder()

        if (isDrawerOpen) {
            val userName = when {
                assetsHelper.isLoginUserNameEnabled() -> preferencesHelper.getLoggedInUser().let {
                    // When the formatted user name is null or empty, the raw stored value is used
                    // instead.
                    if (it.isNullOrEmpty()) {
                        // Keeps the text before the first "|"; a raw value without one is kept whole.
                        preferencesHelper.getLoggedInUserRaw().let { loggedInUserRaw ->
                            loggedInUserRaw.substringBefore("|")
                        }
                    } else preferencesHelper.getLoggedInUser()
                }

                else -> preferencesHelper.getLoggedInUser().let {
                    // Without the login-user-name branding, the raw value is used unchanged, with
                    // no cut at "|".
                    if (it.isNullOrEmpty()) preferencesHelper.getLoggedInUserRaw()
                    else preferencesHelper.getLoggedInUser()
                }
            }

            mainView?.context?.let { ctx ->
                userName?.ifEmpty { null }?.let { name ->
                    userInfoSB.append(ctx.getString(R.string.navigation_drawer_logged_in_user))
                    userInfoSB.append("\n")
                    // The start argument reads the length before the name is appended and the end
                    // reads it after, so the bold span covers exactly the name.
                    userInfoSB.setSpan(StyleSpan(Typeface.BOLD), userInfoSB.length, userInfoSB.append(name).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    userInfoSB.append("\n")
                }
            }
        }

        if (assetsHelper.isFreedaysEnabled()) {
            val deviceFreedaysDateString = dateUtil.formatFreedaysExpiredTime(
                dataManager.bookmarkDataSource.getDevice()?.freedaysExpiredTime
            )

            mainView?.context?.let { ctx ->
                deviceFreedaysDateString?.let { dateString ->
                    userInfoSB.append(ctx.getString(R.string.navigation_drawer_freedays, dateString))
                }
            }
        }

        // Returns null rather than an empty string when neither block added text.
        return if (userInfoSB.isNotEmpty()) SpannedString(userInfoSB) else null
    }

    private fun resolveWebsiteTitle(url: String, stringRes: Int): String? {
        var title: String? = null

        // sanitize the url
        if (url.isNotEmpty()) {
            title = url.replace("^(http[s]?://www\\.|http[s]?://|www\\.)".toRegex(), "")

            mainView?.context?.getString(stringRes)?.let {
                if (!it.contains("website_placeholder", true))
                    title = mainView?.context?.getString(stringRes)
            }
        }

        // An empty URL always gives null, whatever the resource holds.
        return title
    }
}
