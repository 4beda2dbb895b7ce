/*
 * Forwards app statistics events to an MpsTracker. initFramework builds the tracker from the
 * stored key and secret and a server URL, and makes sure a device id is stored in preferences.
 * Each timed-present method asks createDefaultStatisticEvent for an event stamped with that id. It
 * copies issue, sub-issue, page and, for articles, article fields from StatsEventData through the
 * fill helpers, then hands the event to the tracker. The tracker field is the shared state: until
 * initFramework sets it, events are built but not sent, and user properties and lifecycle calls
 * are dropped. cleanup removes the id, so initFramework must run again before new events can be
 * created.
 */
package app.statistics.worker

import android.content.Context
import androidx.work.WorkManager
import app.content.ContextUtils
import app.content.logError
import app.content.logVerbose
import helper.AssetsHelper
import helper.PreferencesHelper
import logging.AppLog
import app.tracker.MpsTracker
import app.tracker.config.TrackerCredentials
import app.tracker.config.TrackerSettings
import app.tracker.db.DatabaseDriverFactory
import app.tracker.property.UserProperties
import app.tracker.property.UserProperty
import at.apa.external.statistic.shared.StatsEvent
import at.apa.external.statistic.shared.StatsEventData
import at.apa.external.statistic.shared.StatsFramework
import at.apa.external.statistic.shared.StatsWorker
import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import java.net.URI

/**
 * Statistik Worker for the MPS Analytics backend.
 */
class MpsStatsWorker(
    private val context: Context,
    private val assetsHelper: AssetsHelper,
    private val preferencesHelper: PreferencesHelper,
    private val workManager: WorkManager
) : StatsWorker(), StatsHandler {

    /**
     * Null until initFramework builds it. Every send path uses ?., so a null tracker silently
     * drops events, user properties and lifecycle calls.
     */
    private var tracker: MpsTracker? = null

    private val framework = StatsFramework.MpsAnalytics

    /**
     * Sets up the MPS Analytics tracker when it is enabled and credentials are stored,
     * and makes sure a UUID is stored in the preferences.
     *
     * @return this StatsWorker instance
     */
    override fun initFramework(enabled: Boolean): StatsWorker {
        // The tracker is created only here, and dropped when tracking is disabled. A missing key or
        // secret leaves it null with no log.
        if (!enabled) tracker = null
        // When enabled is true but the asset switch is off, or the key or secret is missing, this
        // block is skipped and any tracker from an earlier call is kept as it was.
        if (enabled && assetsHelper.isMpsAnalyticsEnabled()) {
            val key = preferencesHelper.mpsAnalyticsKey()
            val secret = preferencesHelper.mpsAnalyticsSecret()

            if (key != null && secret != null) {
                val mpsAnalyticsCredential = TrackerCredentials(key, secret)

                // Init database driver
                val driver = DatabaseDriverFactory.createDriver(context)
                // These settings go to the builder for the local event store: 30 retention days, a
                // batch size of 10, a cap of 100 events, and deletion of old events switched on.
                val databaseBuilder = TrackerSettings.Builder(driver, mpsAnalyticsCredential)
                databaseBuilder.baseRetentionTimeDays(30)
                databaseBuilder.batchSize(10)
                databaseBuilder.deleteOldEvents(true)
                databaseBuilder.maxEvents(100)
                // The preferences base URL wins over the asset one, and the analytics path is
                // resolved against it by URI.resolve. A relative path "events" against a base
                // ending "/api/" gives ".../api/events", but against a base ending "/api" it
                // replaces "api". An absolute path replaces the base entirely, and malformed text
                // makes URI throw.
                databaseBuilder.serverUrl(URI(preferencesHelper.apiBaseUrl() ?: assetsHelper.apiBaseUrl()).resolve(assetsHelper.mpsAnalyticsUrl()).toString())

                val database = databaseBuilder.build()

                // Init the MPS Analytics tracker
                val mpsTracker = MpsTracker(database)
                tracker = mpsTracker
            }
        }

        // This runs whether or not tracking is enabled, so a device id exists even without a
        // tracker. An existing non-empty id is kept.
        if (preferencesHelper.mpsAnalyticsId().isNullOrEmpty()) {
            AppLog.info("Stats -> ${statsFramework.name} Creating new UUID")

            // Create and save uuid to preferences
            val uuid = ContextUtils.generateUuid()
            preferencesHelper.setMpsAnalyticsId(uuid)
        }
        return this
    }

    /**
     * Article reads fill every section, including the article fields, plus duration and reading
     * rate.
     */
    override fun timedPresentArticle(statsData: StatsEventData) {
        AppLog.logVerbose("Stats -> ${statsFramework.name} -> logTimedPresentArticle() - statsData: $statsData")

        val statisticEvent = createDefaultStatisticEvent(statsData.statsEvent.name)
        if (statisticEvent == null) {
            AppLog.logError("Stats -> ${statsFramework.name} -> logTimedPresentArticle() - statistic event could not be created")
            return
        }

        fillIssueData(statisticEvent, statsData)
        fillSubIssueData(statisticEvent, statsData)
        fillPageData(statisticEvent, statsData)
        fillArticleData(statisticEvent, statsData)
        // A null duration or reading rate leaves the matching field null.
        statisticEvent.retentionTime = statsData.duration?.toInt()
        statisticEvent.readingRate = statsData.articleReadingRate?.toFloat()

        // The event is built even when tracker is null and is then dropped here.
        tracker?.track(statisticEvent)
    }

    override fun cleanup() {
        AppLog.logVerbose("Stats -> ${statsFramework.name} -> cleanup")
        AppLog.info("Stats -> ${statsFramework.name} Removing UUID")
        // Later events fail in createDefaultStatisticEvent until a new id is generated.
        preferencesHelper.removeMpsAnalyticsId()
    }


    override fun getStatsFramework(): StatsFramework = framework

    /**
     * Uses StatsHandler's event filter list.
     */
    override fun getEventFilterList(): Set<StatsEvent> = super<StatsHandler>.getEventFilterList()

    /**
     * Forwarded only when a tracker exists. onAppForeground below does the same.
     */
    override fun onAppBackground() {
        AppLog.logVerbose("Stats -> ${statsFramework.name} -> onAppBackground()")
        tracker?.onBackground()
    }

    override fun onAppForeground() {
        AppLog.logVerbose("Stats -> ${statsFramework.name} -> onAppForeground()")
        tracker?.onForeground()
    }

    override fun setUserProperty(userPropertyKey: String, userPropertyValue: String) {
        AppLog.logVerbose("Stats -> ${statsFramework.name} -> setUserProperty: $userPropertyKey: $userPropertyValue")

        // Unknown keys, or non-boolean values for the flag keys, give null, so nothing reaches the
        // tracker.
        val userProperty = mapUserProperty(userPropertyKey, userPropertyValue)

        if (userProperty != null) {
            tracker?.setUserProperty(userProperty)
        } else {
            AppLog.logVerbose("Stats -> ${statsFramework.name} -> creating user property failed")
        }
    }

    /**
     * Sets the same fields as timedPresentArticle; only the log text differs.
     */
    override fun timedPresentArticleInPDF(statsData: StatsEventData) {
        AppLog.logVerbose("Stats -> ${statsFramework.name} -> logTimedPresentArticleInPDF() - statsData: $statsData")

        val statisticEvent = createDefaultStatisticEvent(statsData.statsEvent.name)
        if (statisticEvent == null) {
            AppLog.logError("Stats -> ${statsFramework.name} -> logTimedPresentArticleInPDF() - statistic event could not be created")
            return
        }

        fillIssueData(statisticEvent, statsData)
        fillSubIssueData(statisticEvent, statsData)
        fillPageData(statisticEvent, statsData)
        fillArticleData(statisticEvent, statsData)
        statisticEvent.retentionTime = statsData.duration?.toInt()
        statisticEvent.readingRate = statsData.articleReadingRate?.toFloat()

        tracker?.track(statisticEvent)
    }

    /**
     * PDF page views carry issue, sub-issue and page data plus duration, but no article fields or
     * reading rate.
     */
    override fun timedPresentPDFPage(statsData: StatsEventData) {
        AppLog.logVerbose("Stats -> ${statsFramework.name} -> logTimedPresentPDFPage() - statsData: $statsData")

        val statisticEvent = createDefaultStatisticEvent(statsData.statsEvent.name)?.apply {
            pagePosition = statsData.subIssuePagePosition
        }

        if (statisticEvent == null) {
            AppLog.logError("Stats -> ${statsFramework.name} -> logTimedPresentPDFPage() - statistic event could not be created")
            return
        }

        fillIssueData(statisticEvent, statsData)
        fillSubIssueData(statisticEvent, statsData)
        fillPageData(statisticEvent, statsData)
        statisticEvent.retentionTime = statsData.duration?.toInt()

        tracker?.track(statisticEvent)

   }

    /**
     * Returns "" for null input and otherwise keeps at most the first maxLength chars. For
     * example, a 40-char input with maxLength 32 yields its first 32 chars, and a 10-char input is
     * returned unchanged. A negative maxLength makes substring throw.
     */
    fun truncate(input: String?, maxLength: Int): String {
        if (input == null) return ""
        if (input.length <= maxLength) return input
        return input.substring(0, maxLength)
    }

    /**
     * Because truncate maps null to "", a missing mutation shortcut or name is stored as an empty
     * string, not null.
     */
    fun fillIssueData(
        statisticsEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent {
        statisticsEvent.issueId = statsData.issueId
        statisticsEvent.issueDate = statsData.issueDate
        statisticsEvent.issueMutation = truncate(statsData.mutationShortcut, 32) // Truncate to at most 32 chars
        statisticsEvent.issueName = truncate(statsData.mutation, 100) // Truncate to at most 100 chars
        return statisticsEvent
    }

    fun fillSubIssueData(
        statisticsEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent {
        statisticsEvent.subissueId = statsData.subIssueId
        statisticsEvent.subissueDate = statsData.subIssueDate
        statisticsEvent.subissueMutation = truncate(statsData.subIssueMutationShortcut, 32) // Truncate to at most 32 chars
        statisticsEvent.subissueName = truncate(statsData.subIssueMutation, 100) // Truncate to at most 100 chars
        return statisticsEvent
    }

    /**
     * pageChapter falls back to the untruncated subIssueMutation when the ressort title is null or
     * empty. For example, a null title with subIssueMutation "Sport" gives "Sport". A title of
     * spaces is not empty and is kept.
     */
    fun fillPageData(
        statisticsEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent {
        statisticsEvent.pageId = statsData.pageId
        statisticsEvent.pageCID = statsData.pageCID
        statisticsEvent.pageNr = statsData.pageNr
        statisticsEvent.pagePosition = statsData.subIssuePagePosition
        if (statsData.pageRessortTitle.isNullOrEmpty()) {
            statisticsEvent.pageChapter = statsData.subIssueMutation
        } else {
            statisticsEvent.pageChapter = statsData.pageRessortTitle
        }
        return statisticsEvent
    }

    /**
     * articleChapter uses the same fallback to subIssueMutation as the page chapter, and caller
     * records the calling source.
     */
    fun fillArticleData(
        statisticsEvent: MpsStatisticEvent,
        statsData: StatsEventData
    ): MpsStatisticEvent {
        statisticsEvent.articleId = statsData.articleId
        statisticsEvent.articleCID = statsData.articleCID
        statisticsEvent.articleCharacterCount = statsData.articleCharacterCount
        statisticsEvent.articleTitle = statsData.articleTitle
        if (statsData.articleRessortTitle.isNullOrEmpty()) {
            statisticsEvent.articleChapter = statsData.subIssueMutation
        } else {
            statisticsEvent.articleChapter = statsData.articleRessortTitle
        }
        statisticsEvent.caller = statsData.callingSource
        return statisticsEvent
    }

    /**
     * Only three keys map to properties. "userLoggedIn" and "freedaysActive" accept exactly "true"
     * or "false", because toBooleanStrictOrNull is case-sensitive. So "True" or "1" returns null,
     * as does any other key.
     */
    fun mapUserProperty(key: String, value: String): UserProperty? {
        when (key) {
            "region" -> {
                return UserProperties.Region(value)
            }
            "userLoggedIn" -> {
                return UserProperties.UserLoggedIn(value.toBooleanStrictOrNull() ?: return null)
            }
            "freedaysActive" -> {
                return UserProperties.FreedaysActive(
                    value.toBooleanStrictOrNull() ?: return null
                )
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Returns null when no usable device id is stored. A whitespace-only id passes initFramework's
     * emptiness check but is rejected here by the blank check. Otherwise the event gets the client
     * type as appKey, the id as deviceId and the app's version name.
     */
    fun createDefaultStatisticEvent(eventName: String): MpsStatisticEvent? {
        // used for all event types
        // defines Tracking-ID, clientType and eventType
        val mpsAnalyticsId = preferencesHelper.mpsAnalyticsId()

        if (mpsAnalyticsId.isNullOrBlank()) {
            AppLog.logError("Stats -> ${statsFramework.name} -> createDefaultStatisticEvent(): mpsAnalyticsId is null or blank: $mpsAnalyticsId")
            return null
        }

        // Create the event
        val item = MpsStatisticEvent(
            appKey = assetsHelper.clientType(),
            deviceId = mpsAnalyticsId,
            eventName = eventName
        ).also {
            // Set client version
            it.clientVersion = ContextUtils.getVersionName(context)
        }

        return item
    }


}
