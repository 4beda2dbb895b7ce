/*
 * Collects stateless helpers that each read what they need from a passed Context or one of its
 * system services at call time, with no fields and no cached state, so they can be called in any
 * order. They report package and build facts, find a log location, set up a WebView, check whether
 * the two audio services are running, and describe standby and accessibility state. A failed
 * package lookup is logged and becomes 0 or an empty string rather than an exception.
 */
package app.content

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.view.accessibility.AccessibilityManager
import android.webkit.WebSettings
import androidx.annotation.RequiresApi
import logging.AppLog
import at.apa.pdfwlclient.audio.podcast.PlaybackService
import at.apa.pdfwlclient.audio.tts.TTSAudioService
import at.apa.pdfwlclient.whitelabel.R
import java.io.File
import java.util.UUID

object ContextUtils {

    /**
     * Gives longVersionCode, which needs API 28, hence the annotation; if the own package cannot
     * be found, the error is logged and 0 is returned.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getVersionCode(context: Context): Long {
        var version = 0L

        try {
            val packageInfo = context.packageManager.getPackageInfo(context.applicationContext.packageName, 0)
            version = packageInfo.longVersionCode

        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.error("Error during getVersionCode: " + e.message)
        }

        return version
    }

    /**
     * versionName may be null in the package info, so both that case and a failed lookup give an
     * empty string.
     */
    fun getVersionName(context: Context): String {
        var version = ""

        try {
            val packageInfo = context.packageManager.getPackageInfo(context.applicationContext.packageName, 0)
            version = packageInfo.versionName ?: ""

        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.error("Error during getVersionName: " + e.message)
        }

        return version
    }

    /**
     * Returns a constant written into the source, so it needs no Context and gives the same value
     * on every call.
     */
    fun getBuildId(): String {
        return "35f7e5be4"
    }

    /**
     * A package name containing "_test", e.g. "x.y_test", gets the test name resource; a null
     * Context or missing resources give an empty string.
     */
    fun getAppName(context: Context?): String {
        if (context != null && context.packageName != null && context.packageName.contains("_test")) {
            return context.resources.getString(R.string.app_name_test)
        }

        return if (context == null || context.resources == null || context.resources.getString(R.string.app_name) == null) {
            ""
        } else context.resources.getString(R.string.app_name)
    }

    /**
     * The directory sits under the app-specific external files dir; the result of mkdirs is not
     * checked, so the returned path may point into a directory that was not created.
     */
    fun getLogFilePath(context: Context): String {
        val directory = File(context.getExternalFilesDir(null), "/log")

        if (!directory.exists()) {
            directory.mkdirs()
        }

        return directory.path + "/log.txt"
    }

    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    @JvmStatic
    fun configureWebSettings(webSettings: WebSettings) {
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false

        // Together these lay a page out at its viewport width and then zoom it out to fit the
        // screen.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        // DOM storage gives pages localStorage and sessionStorage, which many script-driven pages
        // expect.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
    }

    fun isTtsServiceRunning(context: Context): Boolean {
        var serviceRunning = false

        AppLog.debug("Audio -> isTtsServiceRunning()")

        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Integer.MAX_VALUE asks for the whole list; the class name is compared exactly, and the
        // loop stops at the first match.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TTSAudioService::class.java.name == service.service.className) {
                AppLog.debug("Audio -> isTtsServiceRunning() - Found service TTSAudioService")
                serviceRunning = true
                break
            }
        }

        if (!serviceRunning) {
            AppLog.debug("isAudioServiceRunning() - Did not find service TTSAudioService")
        }

        return serviceRunning
    }

    /**
     * Use this method to figure out if you can correctly load an image with glide
     * @return true: load() can be called now with the current context
     */
    fun isValidContextForGlide(context: Context?): Boolean {
        // Wrappers are unwrapped first, so a ContextWrapper around an Activity is judged by that
        // Activity's state.
        val activity: Activity? = findActivity(context)
        // A destroyed or finishing Activity counts as invalid, just like a Context with no
        // Activity behind it.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            AppLog.warn("isValidContextForGlide false!")
            return false
        }
        return true
    }

    /**
     * Follows baseContext recursively until it reaches an Activity; a chain ending in a Context
     * that is neither an Activity nor a wrapper, as an Application's does, gives null.
     */
    private fun findActivity(context: Context?): Activity? {
        return if (context == null) {
            null
        } else if (context is Activity) {
            context
        } else if (context is ContextWrapper) {
            findActivity(context.baseContext)
        } else {
            null
        }
    }

    /**
     * Turns the app's standby bucket into a lowercase label, e.g. STANDBY_BUCKET_RARE gives
     * "rare"; any value not listed gives "undefined".
     */
    fun getAppStandbyBucketName(context: Context): String {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        return when (usageStatsManager.appStandbyBucket) {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> {
                "active"
            }
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> {
                "workingset"
            }
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> {
                "frequent"
            }
            UsageStatsManager.STANDBY_BUCKET_RARE -> {
                "rare"
            }
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> {
                "restricted"
            }
            else -> {
                "undefined"
            }
        }
    }

    fun isAudioServiceRunning(context: Context): Boolean {
        var serviceRunning = false

        AppLog.debug("Audio -> isAudioServiceRunning()")

        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Same scan as for the TTS service, but matching the playback service's class name.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PlaybackService::class.java.name == service.service.className) {
                AppLog.debug("Audio -> isAudioServiceRunning() - Found service PlaybackService")

                serviceRunning = true
                break
            }
        }

        if (!serviceRunning) {
            AppLog.debug("Audio -> isAudioServiceRunning() - Did not find service PlaybackService")
        }

        return serviceRunning
    }

    /** TalkBack is on when spoken feedback runs with touch exploration. */
    fun isTalkBackEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // isEnabled alone is true whenever any accessibility service is on, so touch exploration
        // is also required.
        return manager.isEnabled && manager.isTouchExplorationEnabled
    }

    /** Select to Speak is on when an enabled accessibility service of that name is found. */
    fun isSelectToSpeakEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // All feedback types are searched, and the id counts on a case-insensitive substring
        // match.
        return manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            .any { it.id.contains("SelectToSpeak", ignoreCase = true) }
    }
}
