/*
 * Downloads issue content one item at a time from an in-memory priority queue. Each item's zip is
 * fetched over HTTP, streamed to disk while progress bytes are counted, unzipped into its group's
 * issue directory, parsed and recorded as downloaded. start() begins a chain in which
 * processItemWithHighestPriority calls processNextItems again after each success, so one item is
 * in flight while isRunning stays true. Pause, resume, add, remove and reprioritise requests come
 * in through postIssueLoaderEvent or the public suspend methods; they change itemsQueue under lock
 * and stoppedGroupIds, which the download path checks after unzipping. Failures go to
 * handleProcessingItemError, which ends the chain and chooses to retry, refresh URLs, pause or
 * drop the group.
 */
package app.download

import android.content.Context
import androidx.work.WorkManager
import app.content.FileUtil
import app.content.IssueTimer
import app.content.MeasureType
import app.content.ZipUtil
import app.datamanager.DataManager
import app.datamanager.DownloadRepository
import helper.LoginHelper
import helper.PreferencesHelper
import logging.AppLog
import app.model.IssueDownloadInfo
import app.model.IssueItem
import app.model.ItemDownloadedEvent
import app.network.OkHttpDownloader
import stats.IssueOpenStatsEvent
import stats.StatsManager
import at.apa.external.statistic.shared.StatsEvent
import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderResponseException
import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderZipException
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker
import dashboard.EventBus
import dashboard.IssueEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileNotFoundException
import java.io.InterruptedIOException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipException

/**
 * mainProgressManager holds per-group byte and count progress, and both the download path and the
 * queue-changing methods update it.
 */
class IssueLoader(
    private val context: Context,
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val okHttpDownloader: OkHttpDownloader,
    private val fileUtil: FileUtil,
    private val issueParser: IssueImporter,
    private val loginHelper: LoginHelper,
    private val statsManager: StatsManager,
    private val mainProgressManager: MainProgressManager
) {
    /**
     * Guards itemsQueue, the priority and paused fields of its items, and the check-and-set of
     * isRunning in start. The helper lookups take it again while it is held, which works because
     * JVM monitors are reentrant.
     */
    private val lock = Any()

    /**
     * Runs the coroutines launched by postIssueLoaderEvent, so each event and any chain it starts
     * run off the caller's thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Holds queued items of every group, paused ones included. An item leaves only when it is
     * downloaded or when its whole group is removed. It is read and written only under lock.
     */
    private val itemsQueue: MutableList<IssueItem> = mutableListOf()

    /**
     * The item being downloaded, or null. Pausing or removing its group clears it. It is not used
     * to choose the next item.
     */
    private var currentItem: IssueItem? = null
    /**
     * Ids of paused or removed groups. It is a concurrent set because the download chain reads it
     * outside lock while events add and remove ids.
     */
    private val stoppedGroupIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Retries taken since the last success, or since the limit was last reached.
     */
    private var retryCount = 0
    /**
     * Volatile, so a stop() from another coroutine is seen by the running chain at its next
     * isRunning check. That check comes only after the current item is done.
     */
    @Volatile private var isRunning = false


    fun isRunning() = isRunning

    /**
     * May be called often. It suspends for the whole chain only in the caller that switched
     * isRunning from false to true; any other caller returns at once.
     */
    suspend fun start() {
        AppLog.logger.info("download -> IssueLoader -> start")
        // Keeps a second start from opening another processing chain while one is already running.
        // The check and the set are one step under the lock, so two starts at once cannot both pass.
        val notRunning = synchronized(lock) { (!isRunning).also { isRunning = true } }
        if (notRunning) {
            processNextItems()
        }
    }

    /**
     * Only clears the flag. The item in flight still downloads and is recorded, and the chain ends
     * at its next isRunning check instead of taking another item.
     */
    fun stop() {
        AppLog.logger.info("download -> IssueLoader -> stop")
        isRunning = false
    }

    /**
     * Downloads one item when any unpaused item is queued, and that download calls back here on
     * success. With an empty queue or only paused items, the chain ends.
     */
    suspend fun processNextItems() {
        val unfinishedItems = getUnfinishedItems()
        if (unfinishedItems.isNotEmpty()) {
            processItemWithHighestPriority()
        } else {
            AppLog.logger.info("download -> IssueLoader -> Nothing to proceed - isRunning = false")
            // Clearing the flag lets the next start(), e.g. from an add or resume event, open a
            // new chain.
            isRunning = false
        }
    }

    /**
     * Downloads one item from request to parse. Every path either goes on to processNextItems or
     * hands the error to handleProcessingItemError, and the finally closes the response in every
     * case.
     */
    private suspend fun processItemWithHighestPriority() {
        AppLog.logger.info("download -> IssueLoader -> processItemWithHighestPriority")

        // Null when no unpaused item is left.
        val item = findHighestPriorityItem() ?: return
        AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: has the highest priority")
        currentItem = item
        AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: start  -----------------------------------------------")
        item.groupId?.let { IssueTimer.startSplit(MeasureType.Download, it, item.itemId) }
        var response: Response? = null

        try {
            // URL(item.url) throws MalformedURLException for a bad string. That lands in the
            // general Exception branch below and is retried once.
            val request = Request.Builder().url(URL(item.url)).build()
            response = okHttpDownloader.execute(request)
            // isSuccessful means a 2xx code. Any other code becomes a
            // ContentLoaderResponseException that carries the item and the code.
            if (response.isSuccessful) {
                AppLog.logger.debug("download -> IssueLoader -> ${item.issueName}: response successful: ${response.code}")
                val body = response.body
                val groupId = item.groupId
                // groupId keys the issue directory, the progress entry and the timer splits, so a
                // missing one is handled like a missing body.
                if (body != null && groupId != null) {
                    // Reading the body here also adds each chunk to the group's downloaded byte
                    // count as it arrives.
                    val zipFile = saveZipFile(
                        response = response, body = body, item = item, groupId = groupId
                    )
                    IssueTimer.endSplit(MeasureType.Download, groupId, item.itemId)
                    val destDir: File = fileUtil.getIssueDir(groupId)

                    IssueTimer.startSplit(MeasureType.Zip, groupId, item.itemId)
                    // If ZipUtil throws ZipException, the catch below wraps it in a
                    // ContentLoaderZipException, and the handler then pauses the whole group.
                    unzipFile(zipFile, destDir, item)
                    // The zip is deleted on an IO coroutine that is not joined, so parsing and the
                    // next item go on while the file is removed.
                    deleteFileInBackground(zipFile, item)
                    IssueTimer.endSplit(MeasureType.Zip, groupId, item.itemId)

                    // Pausing or removing a group puts its id in stoppedGroupIds before the
                    // group's items are touched. A download already in flight then still finishes
                    // and unzips, but is neither parsed nor marked downloaded: a paused item stays
                    // queued and is fetched again on resume.
                    val stopped = stoppedGroupIds.contains(groupId)
                    if (!stopped) {
                        issueParser.parse(item, destDir)
                    } else {
                        AppLog.logger.warn("download -> IssueLoader -> ${item.issueName}: Download stopped - do not parse xml of item.")
                    }
                    // Cleared whether or not the group was stopped, because this item's network
                    // and unzip work is over.
                    currentItem = null
                    if (!stopped) onItemDownloaded(
                        ItemDownloadedEvent(
                            item, body.contentLength(), response.code
                        )
                    )
                    AppLog.logger.info("download -> IssueLoader -> onItemDownloaded END")
                    // After stop() the chain ends here. The next start() picks up from the queue.
                    if (isRunning) {
                        processNextItems()
                    }
                } else {
                    AppLog.logger.warn("download -> IssueLoader -> ${item.issueName}: response.body or groupId is null")
                    // Handled like a failed download, so the loader stops running and retries once.
                    handleProcessingItemError(
                        item.groupId,
                        DownloadFailedException("No body for ${item.issueName}", IllegalStateException("response.body or groupId is null"))
                    )
                }
            } else {
                AppLog.logger.warn("download -> IssueLoader -> ${item.issueName}: response not successful: ${response.code}/${response.message}")
                // For example, a 404 on an issue-type item drops the group, while a 410 on another
                // type refreshes the group's URLs.
                handleProcessingItemError(
                    item.groupId,
                    ContentLoaderResponseException(response.message, item, response.code)
                )
            }
        } catch (zipE: ZipException) {
            // Caught before the general IOException cases so the item travels with the error and
            // its group can be paused.
            handleProcessingItemError(
                item.groupId,
                ContentLoaderZipException("Error during unzipping of ${item.issueName}", zipE, item)
            )
        } catch (e: FileNotFoundException) {
            // Ends the chain with no retry and no pause of the group.
            AppLog.logger.error(e, "download -> IssueLoader -> ${item.issueName}: File not found, can't parse: \n$e")
            handleProcessingItemError(item.groupId, e)
        } catch (e: Exception) {
            // Everything else is retried once through retryAfterException, network and parser
            // failures included. An InterruptedIOException such as a socket timeout is the
            // exception: it ends the chain without a retry.
            AppLog.logger.error(e, "download -> IssueLoader -> ${item.issueName}: downloadFileAndUnzip Error: \n$e")
            handleProcessingItemError(item.groupId, e)
        } finally {
            // Closes the connection on every path.
            response?.close()
        }
    }

    /**
     * Runs on a 410 for a non-issue item. It fetches fresh issue details. If the user is no longer
     * authorised, the group is deleted. Otherwise the group is dropped from the queue, re-added
     * from the new details and the loader restarted. A missing groupId returns at once.
     */
    private suspend fun handleInvalidUrl(item: IssueItem) {
        AppLog.logger.warn("download -> IssueLoader -> onInvalidUrl for ${item.issueName}")
        val apiResult = item.groupId?.let {
            // InvalidUrl is posted before the details request, so listeners hear of it even if the
            // request fails.
            EventBus.post(IssueEvent.InvalidUrl(it))
            dataManager.getIssueDetails(it, loginHelper)
        } ?: return

        if (apiResult is ApiResult.Success) {
            val issueDetailsResponseWrapper = apiResult.data
            if (!issueDetailsResponseWrapper.isAuthorized) {
                AppLog.logger.warn("download -> IssueLoader -> onInvalidUrl: issueDetails not Authorized, remove download ${item.groupId}")
                item.groupId?.let { removeDownload(it, item.isBackground) }
            } else {
                AppLog.logger.warn("download -> IssueLoader -> onInvalidUrl: issueDetailsResponseWrapper=$issueDetailsResponseWrapper")
                item.groupId?.let { removeItemsFromContentLoader(it) }
                val issueDownloadInfo =
                    dataManager.createIssueDownloadInfo(issueDetailsResponseWrapper, item.isBackground)
                // fromDb=false gives the re-added items new item and group priorities and saves
                // the new download info.
                addContentGroupToItemsQueue(issueDownloadInfo, false)
                mainProgressManager.notifyProgressChanged()
                // handleProcessingItemError has already cleared isRunning, so this start() runs
                // the new chain inside this call.
                start()
                // When the refreshed details carry another issue id, the old group id is marked
                // for deletion. groupId cannot be null here, since a null one returned above.
                if (issueDetailsResponseWrapper.issue.issueId != item.groupId) {
                    dataManager.setDownloadState(listOf(item.groupId!!), DownloadRepository.STATE_DELETE_PENDING)
                }
            }
        } else if (apiResult is ApiResult.ApiResultError) {
            // On an API error the group is given up entirely.
            val exception = (apiResult).exception
            AppLog.logger.error(exception, "download -> IssueLoader -> onInvalidUrl error: ${exception.message}")
            item.groupId?.let { removeDownload(it, item.isBackground) }
        }
    }

    /**
     * Every error stops the chain first by setting isRunning to false. Only the zip, retry and
     * invalid-URL branches go on to process more items. DownloadFailed is posted only where the
     * download ends, not for a first failure that is retried nor for a 410 that refreshes the URLs.
     */
    private suspend fun handleProcessingItemError(groupId: String?, error: Throwable) {
        AppLog.logger.info("download -> IssueLoader -> handleProcessingItemError")

        // goesOn is true only where this group's download carries on: a 410 on a non-issue item
        // refreshes its URLs, and an unlisted error gets its retry while retryCount is 0. For
        // example, a second generic failure in a row gives false, so DownloadFailed is posted.
        val goesOn = when (error) {
            is FileNotFoundException, is InterruptedIOException, is ContentLoaderZipException -> false
            is ContentLoaderResponseException -> error.code == 410 && error.item.type != "issue"
            else -> retryCount < 1
        }
        if (!goesOn) groupId?.let { EventBus.post(IssueEvent.DownloadFailed(it)) }

        // Cleared before the branches so that a start() inside them can open a fresh chain. The
        // chain that called here ends when this returns.
        isRunning = false

        when (error) {
            is FileNotFoundException -> {
                AppLog.logger.error(error, "download -> IssueLoader -> processItemsAsync: FileNotFoundException: ${error.message}")
                currentItem = null
            }
            is InterruptedIOException -> {
                AppLog.logger.error(error, "download -> IssueLoader -> processItemsAsync: InterruptedIOException: ${error.message}")
                currentItem = null
            }
            is ContentLoaderZipException -> {
                AppLog.logger.error(error, "download -> IssueLoader -> processItemsAsync: cant unzip: ${error.message}")
                // Pausing the group that cannot be unzipped keeps it from being picked again, and
                // start() then moves on to other groups.
                error.item.groupId?.let { pauseOrResumeItemsForContentGroups(it, true) }
                start()
            }
            is ContentLoaderResponseException -> {
                AppLog.logger.error(error, "download -> IssueLoader -> processItemsAsync: ContentLoaderResponseException: ${error.message}")
                // For an issue-type item, any failing status drops the whole group through event
                // kind 6, which runs on its own coroutine.
                if (error.item.type == "issue") {
                    error.item.groupId?.let {
                        // kind 6 removes the group's items and restarts the loader
                        postIssueLoaderEvent(IssueEvent.LoaderEvent(6, groupId = it))
                        currentItem = null
                        if (error.code == 404) {
                            mainProgressManager.markNotFound(it)
                        }
                        if (error.item.isBackground) {
                            // Background downloads also cancel pending background push work.
                            WorkManager.getInstance(context).cancelAllWorkByTag(BackgroundPushWorker.TAG)
                        }
                    }
                } else {
                    // For other item types only 410 is acted on. Other codes leave the chain
                    // stopped until the next start().
                    if (error.code == 410) {
                        handleInvalidUrl(error.item)
                    }
                }
            }
            is DownloadFailedException -> {
                AppLog.logger.error(error, "download -> IssueLoader -> processItemsAsync: DownloadFailedException: ${error.message}")
                retryAfterException()
            }
            else -> {
                AppLog.logger.error(error, "download -> IssueLoader -> processItemsAsync: Exception: ${error.message}")
                retryAfterException()
            }
        }
    }

    /**
     * Streams the body to a file in the download directory, named after the last path segment of
     * the URL, and reports each chunk's size to the group's progress. Each read takes up to 8192
     * bytes into the sink's buffer, and complete segments are written out at once, so memory stays
     * bounded. read returns -1 at the end of the body.
     */
    private fun saveZipFile(response: Response, body: ResponseBody, item: IssueItem, groupId: String): File {
        val pathSegments: List<String> = response.request.url.pathSegments
        val fileName: String = "attachment;filename=${pathSegments.last()}"
        val zipFile = File(fileUtil.getDownloadDir(), fileName)
        AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: Saving zip to: $zipFile")

        val source = body.source()
        // use closes the sink on exit, which also flushes any bytes still buffered after the last
        // emitCompleteSegments.
        zipFile.sink().buffer().use { sink ->
            while (true) {
                // For example, a 20000-byte body may arrive as reads of 8192, 8192 and 3616 bytes,
                // each added to progress. The actual sizes depend on the network.
                val count = source.read(sink.buffer, 8192)
                if (count == -1L) break

                sink.emitCompleteSegments()
                mainProgressManager.addDownloadedBytes(groupId, count)
            }
            sink.writeAll(source)
        }
        return zipFile
    }

    private fun unzipFile(zipFile: File, destDir: File, item: IssueItem) {
        AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: Unzipping from: $zipFile")
        ZipUtil.unzip(zipFile, destDir)
    }

    /**
     * The scope is not tied to the loader, so deletion finishes even after stop(). The result is
     * only logged.
     */
    private fun deleteFileInBackground(file: File, item: IssueItem) {
        CoroutineScope(Dispatchers.IO).launch {
            val resultOfDeletion = file.delete()
            AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: Delete finished = $resultOfDeletion - $file")
        }
    }

    /**
     * Records a finished item: it resets the retry counter, stores the item as downloaded with its
     * byte count, removes it from the queue and advances the group's progress. When the progress
     * reports the group finished, it ends the timing, tracks a stats event, clears the group's
     * progress and stored info, and posts FullyDownloaded.
     */
    private suspend fun onItemDownloaded(event: ItemDownloadedEvent) {
        val item = event.item
        AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: onItemDownloaded")

        val groupId = item.groupId ?: return
        // A success gives the next failure its own retry.
        retryCount = 0
        dataManager.getDownloadRepository().setItemDownloaded(groupId, item.itemId, event.bytes)
        removeFromQueue(item)

        // With no progress entry, e.g. after the group's progress was removed, the item is stored
        // but no completion is tracked.
        val overallProgress = mainProgressManager.getProgress(groupId) ?: return
        overallProgress.incrementCount()

        // When every counted item is in but fewer bytes were reported than expected, progress is
        // set to the total so it shows complete. For example, 5 of 5 items with 9.8 of 10 MB snaps
        // to 10 MB.
        if (overallProgress.count == overallProgress.totalCount && overallProgress.totalBytes > overallProgress.bytes) {
            AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: setProgress - Issue-Download is finished: bytes=${overallProgress.bytes}/${overallProgress.totalBytes}, count=${overallProgress.count}/${overallProgress.totalCount}")
            AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: setProgress to 100.00")
            overallProgress.setProgress(overallProgress.totalBytes)
            mainProgressManager.notifyProgressChanged()
        } else {
            AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: overallProgress: bytes=${overallProgress.bytes}/${overallProgress.totalBytes}, count=${overallProgress.count}/${overallProgress.totalCount}")
        }

        // isFinished is decided by the progress object, not by this method.
        if (overallProgress.isFinished) {
            AppLog.logger.info("download -> IssueLoader -> ${item.issueName}: Issue-Download is finished")
            IssueTimer.finishIssue(overallProgress.issueId)

            if (item.isBackground.not()) {
                statsManager.trackEvent(IssueOpenStatsEvent(StatsEvent.IssueDownloadEnds, groupId))
            } else {
                statsManager.trackEvent(IssueOpenStatsEvent(StatsEvent.IssueBackgroundDownloadEnds, groupId))
            }

            mainProgressManager.removeProgress(groupId)
            // The group is marked finished before its download info is deleted and FullyDownloaded
            // is posted.
            dataManager.getDownloadRepository().setDownloadFinished(groupId, true)
            dataManager.getDownloadRepository().deleteDownloadInfo(overallProgress.issueId)
            EventBus.post(IssueEvent.FullyDownloaded(groupId))
            preferencesHelper.onIssueDownloaded()
        }
    }

    /**
     * Allows exactly one retry, because retryCount < 1 holds only while the count is 0. The
     * counter goes back to 0 when the limit is hit and when an item is downloaded, so each
     * failure gets its retry.
     */
    private suspend fun retryAfterException() {
        // For example, on a first generic failure the count goes from 0 to 1, and start() opens a
        // new chain that tries the highest-priority item again. A second failure before any
        // success posts RetryLimitReached.
        if (retryCount < 1) {
            retryCount++
            AppLog.logger.debug("download -> IssueLoader -> Retrying after exception... try: $retryCount out of 1")
            // isRunning is already false here, so start() runs the new chain inside this call.
            start()
        } else {
            AppLog.logger.debug("download -> IssueLoader -> Retry limit reached. Canceling downloads")
            EventBus.post(IssueEvent.RetryLimitReached)
            currentItem = null
            retryCount = 0
        }
    }

    /**
     * Order matters here. The group is marked stopped and paused first, which clears currentItem
     * if it is downloading. Only then are its queue items and stored info removed.
     */
    suspend fun removeItemsFromContentLoader(groupId: String) {
        AppLog.logger.info("download -> IssueLoader -> removeItemsFromContentLoader: Issue: $groupId")
        addGroupIdToStoppedList(groupId)
        setPauseForGroup(groupId)
        mainProgressManager.removeProgress(groupId)
        removeItemsByGroupId(groupId)
        // The group id stays in stoppedGroupIds until the group is added again or resumed.
        dataManager.getDownloadRepository().deleteDownloadInfo(groupId)
        mainProgressManager.notifyProgressChanged()
    }

    /**
     * The stopped set and progress state change before the repository and the queue, so a download
     * of this group that finishes meanwhile is not parsed. On resume the group's items move ahead
     * of every other group, and the new group priority is also stored in the repository.
     */
    suspend fun pauseOrResumeItemsForContentGroups(groupId: String, paused: Boolean) {
        AppLog.logger.info("download -> IssueLoader -> pauseOrResumeItemsForContentGroups: Issue: $groupId, pause:$paused")

        if (paused) {
            addGroupIdToStoppedList(groupId)
            mainProgressManager.pauseProgress(groupId)
        } else {
            removeGroupIdFromStoppedList(groupId)
            mainProgressManager.resumeProgress(groupId)
        }

        dataManager.getDownloadRepository().setPaused(groupId, paused)

        if (paused) {
            setPauseForGroup(groupId)
        } else {
            val itemsOfGroup = resumeGroupWithPriority(groupId)

            if (itemsOfGroup.isNotEmpty()) {
                // Every item of a resumed group gets the same groupPriority, so the first item's
                // value stands for the group.
                val groupPriority = itemsOfGroup[0].groupPriority
                groupPriority?.let { dataManager.getDownloadRepository().setGroupPriority(groupId, it) }
            }
        }
    }

    /**
     * Moves the group to the front. For example, if the best queued groupPriority is 3, the group
     * gets 2. It runs under lock so that reading the minimum and updating the items cannot
     * interleave with other queue changes.
     */
    private fun resumeGroupWithPriority(groupId: String): List<IssueItem> {
        AppLog.logger.info("download -> IssueLoader -> resumeGroupWithPriority: $groupId")
        synchronized(lock) {
            val maxPriority = getMaxPriority()
            val itemsOfGroup = getItemsForGroup(groupId)
            for (item in itemsOfGroup) {
                item.groupPriority = maxPriority - 1
                item.paused = false
            }
            return itemsOfGroup
        }
    }

    /**
     * Used for items restored from the database, so their stored priorities are kept. An item
     * already queued under the same group and item id is skipped, and an item with no groupId is
     * not queued.
     */
    private fun addAlreadyPrioritisedItem(item: IssueItem) {
        AppLog.logger.info("download -> IssueLoader -> addAlreadyPrioritisedItem: ${item.issueName}")
        synchronized(lock) {
            item.groupId?.let { groupId ->
                if (findItem(groupId, item.itemId) == null) {
                    itemsQueue.add(item)
                }
            }
        }
    }

    /**
     * Queues the group's items that have no contentLength and totals the bytes and count of those
     * that have one. The flag allItemsHaveDownloadZeroSize turns true as soon as one item lacks a
     * contentLength. If none lacks one, the group is marked finished and its stored info deleted.
     * An empty item list only deletes the info. fromDb keeps restored priorities and skips saving
     * the info again.
     */
    private suspend fun addContentGroupToItemsQueue(issueDownloadInfo: IssueDownloadInfo, fromDb: Boolean) {
        val groupId = issueDownloadInfo.issue.issueId
        AppLog.logger.info("download -> IssueLoader -> addContentGroupToItemsQueue: Issue: $groupId, fromDb:$fromDb")
        // Adding a group clears any earlier stop for it, so its downloads are parsed again.
        removeGroupIdFromStoppedList(groupId)
        if (issueDownloadInfo.items.isEmpty()) {
            dataManager.getDownloadRepository().deleteDownloadInfo(groupId)
        } else {
            var isPaused = false
            var allItemsHaveDownloadZeroSize = false
            var totalBytes = 0L
            var totalCount = 0

            for (item in issueDownloadInfo.items) {
                if (item.contentLength != null) {
                    totalBytes += item.contentLength!!
                    totalCount += 1
                } else {
                    if (fromDb) {
                        addAlreadyPrioritisedItem(item)
                    } else {
                        addItem(item)
                    }
                    allItemsHaveDownloadZeroSize = true
                    // The group shows as paused in progress if any queued item was paused.
                    isPaused = isPaused or item.paused
                }
            }

            if (!allItemsHaveDownloadZeroSize) {
                dataManager.getDownloadRepository().setDownloadFinished(groupId, true)
                dataManager.getDownloadRepository().deleteDownloadInfo(groupId)
            } else {
                if (!fromDb) {
                    // New groups jump ahead of all queued groups, including ones added earlier.
                    // This overrides the groupPriority that addItem set.
                    setHighestPriorityForGroup(groupId)
                    dataManager.getDownloadRepository().saveDownloadInfo(issueDownloadInfo)
                }
                // These totals cover only the items that came with a contentLength.
                issueDownloadInfo.issue.totalBytes = totalBytes
                issueDownloadInfo.issue.totalCount = totalCount
                mainProgressManager.addProgress(issueDownloadInfo, isPaused)
            }
        }
    }

    /**
     * New items go to the end of their group. For example, a group whose items have itemPriority 1
     * to 3 gets 4, and a group's first item gets 1. A group already in the queue keeps its
     * groupPriority. A new group gets one past the largest in the queue, e.g. 6 when the largest
     * is 5, or 1 in an empty queue.
     */
    private fun addItem(item: IssueItem) {
        AppLog.logger.info("download -> IssueLoader -> addItem: ${item.issueName}")
        synchronized(lock) {
            item.groupId?.let { groupId ->
                if (findItem(groupId, item.itemId) == null) {
                    val highestItemPriority = getHighestItemPriorityOfGroup(groupId)

                    item.itemPriority = highestItemPriority + 1
                    item.groupPriority = getNextPriorityForGroup(groupId)
                    itemsQueue.add(item)
                }
            }
        }
    }

    /**
     * Gives every queued item of the group the value one below the current minimum, e.g. 2 when
     * the best is 3. Calling it twice for the same group lowers the value again, because the
     * group's own items count toward the minimum.
     */
    fun setHighestPriorityForGroup(groupId: String) {
        AppLog.logger.info("download -> IssueLoader -> setHighestPriorityForGroup: Issue: $groupId")
        synchronized(lock) {
            val maxPriority = getMaxPriority()
            val itemsOfGroup = getItemsForGroup(groupId)
            for (item in itemsOfGroup) {
                item.groupPriority = maxPriority - 1
            }
        }
    }

    /**
     * Puts the listed items ahead of the rest of their group and keeps the list order. For
     * example, with a group minimum of 5 and three ids, they get 2, 3 and 4. Ids not in the queue
     * are skipped but still count in the offset, so the found items get consecutive values from
     * the start.
     */
    fun setHighestPriorityForItems(groupId: String, loadableItemIds: List<String>) {
        AppLog.logger.info("download -> IssueLoader -> setHighestPriorityForItems (Issue:$groupId), items: $loadableItemIds")
        synchronized(lock) {
            val lowestItemPriorityOfGroup = getLowestItemPriorityOfGroup(groupId)
            AppLog.logger.info("download -> IssueLoader -> setHighestPriorityForItems (Issue:$groupId): highestItemPriorityOfGroup: $lowestItemPriorityOfGroup")
            var priority = lowestItemPriorityOfGroup - loadableItemIds.size
            for (itemId in loadableItemIds) {
                val item = findItem(groupId, itemId)
                if (item != null) {
                    AppLog.logger.info("download -> IssueLoader -> setHighestPriorityForItems (Issue:$groupId): item ${item.itemId} (${item.type}), priority-before: ${item.itemPriority}")
                    item.itemPriority = priority++
                    AppLog.logger.info("download -> IssueLoader -> setHighestPriorityForItems (Issue:$groupId): item ${item.itemId} (${item.type}), priority-after: ${item.itemPriority}")
                }
            }
        }
    }

    /**
     * If the running item belongs to this group, its chain goes on with the next item once that
     * download returns, so no second chain is started next to it.
     */
    private fun setPauseForGroup(groupId: String) {
        AppLog.logger.info("download -> IssueLoader -> setPauseForGroup: $groupId")
        synchronized(lock) {
            val itemsOfGroup = getItemsForGroup(groupId)
            for (item in itemsOfGroup) {
                if (currentItem?.let { isSameItem(item, it) } == true) {
                    currentItem = null
                }
                // Paused items stay queued, and getUnfinishedItems skips them until a resume
                // clears the flag.
                item.paused = true
            }
        }
    }

    private fun addGroupIdToStoppedList(groupId: String) {
        AppLog.logger.info("download -> IssueLoader -> addGroupIdToStoppedDownloadList: $groupId")
        stoppedGroupIds.add(groupId)
    }

    private fun removeGroupIdFromStoppedList(groupId: String) {
        if (stoppedGroupIds.contains(groupId)) {
            AppLog.logger.info("download -> IssueLoader -> removeGroupIdFromStoppedDownloadList: $groupId")
            stoppedGroupIds.remove(groupId)
        }
    }

    /**
     * Gives up on a group: it announces the failure, removes its items and stored info, and marks
     * the group for deletion. For background downloads it also cancels the background push work.
     */
    private suspend fun removeDownload(groupId: String, isBackground: Boolean) {
        EventBus.post(IssueEvent.DownloadFailed(groupId))
        removeItemsFromContentLoader(groupId)
        currentItem = null
        dataManager.setDownloadState(listOf(groupId), DownloadRepository.STATE_DELETE_PENDING)
        if (isBackground) {
            WorkManager.getInstance(context).cancelAllWorkByTag(BackgroundPushWorker.TAG)
        }
    }

    /**
     * Matches by group and item id, not by reference, so a restored copy of the same item is
     * removed too.
     */
    private fun removeFromQueue(item: IssueItem) {
        synchronized(lock) {
            itemsQueue.removeAll { isSameItem(item, it) }
            AppLog.logger.info("download -> IssueLoader -> ${item.issueName}:  was removed from queue")
        }
    }

    private fun removeItemsByGroupId(groupId: String) {
        synchronized(lock) {
            // Runs under lock, like every other change to itemsQueue.
            itemsQueue.removeAll { matchesGroupId(groupId, it) }
        }
    }

    /**
     * Rebuilds the queue from stored download infos. Infos whose issue id is not among the
     * repository's issue ids are deleted, and the rest are queued with their stored priorities. It
     * does not start the loader.
     */
    suspend fun resetDataFromDb() {
        AppLog.logger.info("download -> IssueLoader -> resetDataFromDb")

        val issueDownloadInfos = dataManager.getDownloadRepository().getDownloadInfos()
        val allIssueIdsFromDb = dataManager.getDownloadRepository().getIssueIds()

        val validIssueDownloadInfos = mutableListOf<IssueDownloadInfo>()

        for (issueDownloadInfo in issueDownloadInfos) {
            if (allIssueIdsFromDb.contains(issueDownloadInfo.issue.issueId)) {
                validIssueDownloadInfos.add(issueDownloadInfo)
            } else {
                AppLog.logger.warn("download -> IssueLoader -> resetDataFromDb - remove contentGroup, because issue is not in db: ${issueDownloadInfo.issue.issueId}")
                dataManager.getDownloadRepository().deleteDownloadInfo(issueDownloadInfo.issue.issueId)
            }
        }

        for (issueDownloadInfo in validIssueDownloadInfos) {
            addContentGroupToItemsQueue(issueDownloadInfo, true)
        }

        mainProgressManager.notifyProgressChanged()
    }

    private fun matchesGroupId(groupId: String, item: IssueItem): Boolean {
        return item.groupId == groupId
    }

    private fun isSameItem(item: IssueItem, other: IssueItem): Boolean {
        return other.groupId == item.groupId && other.itemId == item.itemId
    }

    private fun getItemsForGroup(groupId: String): List<IssueItem> {
        synchronized(lock) {
            return itemsQueue.filter { it.groupId == groupId }
        }
    }

    private fun findItem(groupId: String, itemId: String): IssueItem? {
        synchronized(lock) {
            return itemsQueue.firstOrNull { it.groupId == groupId && it.itemId == itemId }
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate it without holding lock.
     */
    private fun getUnfinishedItems(): List<IssueItem> = synchronized(lock) {
        itemsQueue.filter { !it.paused }
    }

    // A lower groupPriority value means a higher priority
    private fun getMaxPriority(): Int {
        synchronized(lock) {
            // Returns the smallest groupPriority, i.e. the group placed first, or 0 for an empty
            // queue. For example, values 3, 5 and 7 give 3.
            return itemsQueue.sortedBy { it.groupPriority }.firstOrNull()?.groupPriority ?: 0
        }
    }

    private fun getMaxPriorityAcrossQueue(): Int {
        synchronized(lock) {
            // Returns the largest groupPriority, i.e. the group placed last, or 0 for an empty
            // queue.
            return itemsQueue.sortedBy { it.groupPriority }.lastOrNull()?.groupPriority ?: 0
        }
    }

    private fun getNextPriorityForGroup(groupId: String): Int {
        synchronized(lock) {
            // A group already queued keeps its value, so all of its items share one groupPriority.
            return getItemsForGroup(groupId).firstOrNull()?.groupPriority
                ?: (getMaxPriorityAcrossQueue() + 1)
        }
    }

    private fun getHighestItemPriorityOfGroup(groupId: String): Int {
        synchronized(lock) {
            val itemsOfGroup = getItemsForGroup(groupId)
            return itemsOfGroup.maxOfOrNull { it.itemPriority } ?: 0
        }
    }

    private fun getLowestItemPriorityOfGroup(groupId: String): Int {
        synchronized(lock) {
            val itemsOfGroup = getItemsForGroup(groupId)
            return itemsOfGroup.minOfOrNull { it.itemPriority } ?: 0
        }
    }

    /**
     * Picks the unpaused item with the smallest groupPriority, then, within that group, the item
     * with the smallest itemPriority. For example, with groups at 2 and 4, and items of group 2 at
     * itemPriority 3 and 1, the item at 1 is chosen. sortedBy is stable, so groups that tie go in
     * queue order.
     */
    private fun findHighestPriorityItem(): IssueItem? {
        val unfinishedItems = getUnfinishedItems()
        val sortedItems = unfinishedItems.sortedBy { it.groupPriority }
        val firstItem = sortedItems.firstOrNull() ?: return null

        // Nun filtere die Gruppe basierend auf dem itemPriority
        val itemsOfGroup = firstItem.groupId?.let { getItemsForGroup(it) } ?: return null
        return itemsOfGroup.minByOrNull { it.itemPriority }
    }

    /**
     * Each event runs on its own coroutine, and this method returns at once. Since start()
     * suspends for a whole chain, the coroutine that starts the loader runs until the queue is
     * done or stopped. Separate events are not ordered against each other.
     */
    fun postIssueLoaderEvent(issueLoaderEvent: IssueEvent.LoaderEvent) {
        CoroutineScope(dispatcher).launch {
            AppLog.logger.info("download -> IssueLoader -> resolveEvent: $issueLoaderEvent")
            // 1 start, 2 stop, 3 pause group, 4 resume group, 5 add items,
            // 6 remove group and start, 7 remove group, 8 prioritise items
            when (issueLoaderEvent.kind) {
                1 -> {
                    start()
                }
                2 -> {
                    stop()
                }
                // start() opens a chain only if none is running. A running chain moves on to other
                // groups after its current item.
                3 -> {
                    issueLoaderEvent.groupId?.let {
                        pauseOrResumeItemsForContentGroups(it, true)
                        start()
                    }
                }
                4 -> {
                    issueLoaderEvent.groupId?.let {
                        pauseOrResumeItemsForContentGroups(it, false)
                        start()
                    }
                }
                5 -> {
                    issueLoaderEvent.downloadInfo?.let {
                        addItemsToContentLoader(it)
                        start()
                    }
                }
                6 -> {
                    issueLoaderEvent.groupId?.let {
                        removeItemsFromContentLoader(it)
                        start()
                    }
                }
                // Unlike kind 6, this does not call start().
                7 -> {
                    issueLoaderEvent.groupId?.let {
                        removeItemsFromContentLoader(it)
                    }
                }
                8 -> {
                    val groupId = issueLoaderEvent.groupId
                    val loadableItemIds = issueLoaderEvent.itemIds
                    // The event is ignored unless both the group id and the item ids are present.
                    if (groupId != null && loadableItemIds != null) {
                        setHighestPriorityForItems(groupId, loadableItemIds)
                        start()
                    }
                }
                else -> {
                    // noop
                }
            }
        }
    }

    /**
     * Queues new items with fresh priorities, puts the group ahead of all others and notifies
     * progress listeners. It does not start the loader itself; event kind 5 does that after this
     * call.
     */
    suspend fun addItemsToContentLoader(issueDownloadInfo: IssueDownloadInfo) {
        AppLog.logger.info("download -> IssueLoader -> addItemsToContentLoader: Issue: ${issueDownloadInfo.issue.issueId}")
        addContentGroupToItemsQueue(issueDownloadInfo, false)
        mainProgressManager.notifyProgressChanged()
    }

    companion object
}
