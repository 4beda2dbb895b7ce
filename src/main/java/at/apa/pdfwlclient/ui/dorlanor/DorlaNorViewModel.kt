/*
 * Builds and publishes the state of a tiled article screen for one issue. loadIssue fetches two ad
 * lists at once and reads the issue. It turns each tile group of the sub-issues into a section of
 * image, text and remaining rows, followed by ads and a divider, and gathers the sub-issues
 * without groups into one section of issue cards. The ad lists and sectionPositions are shared
 * state: the lists are appended to and then consumed by buildAdRows, and the comparator reads the
 * positions. When pins are saved, or are already present at load, sections are sorted with pinned
 * names first and the footer moves to whichever section ends up last. Progress, loading and hint
 * flags are independent flows set by the UI.
 */
package at.apa.pdfwlclient.ui.dorlanor

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.apa.pdfwlclient.data.model.DorlaNorAd
import at.apa.pdfwlclient.data.model.api.AdPage
import at.apa.pdfwlclient.data.model.issue.DorlaNorItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.whitelabel.R
import app.datamanager.DataManager
import app.download.IssueDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.AppLog
import okhttp3.OkHttpClient
import okhttp3.Request
import progress.ProgressTracker
import helper.ClientSettingsHelper
import helper.PreferencesHelper
import tiles.ArticleSectionType
import tiles.ArticleTileData
import tiles.ArticleTileRow
import tiles.ArticleTileSection
import tiles.IssueCard
import tiles.SectionTab
import app.content.ContextUtils
import app.content.DateUtils
import app.content.FileUtil
import app.content.ContentRepository
import java.io.File

/**
 * ViewModel for the article tiles screen.
 *
 * Loads an issue, fetches ad campaigns and builds the tile sections and section tabs.
 * UI state is exposed as [StateFlow].
 */
class DorlaNorViewModel(
    private val context: Context,
    private val fileUtil: FileUtil,
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val clientSettingsHelper: ClientSettingsHelper,
    private val issueDownloadManager: IssueDownloadManager,
    private val dateUtil: DateUtils,
    private val urlHelper: ContentRepository,
) : ViewModel() {

    // ======== Private mutable backing stores ========

    private val _uiState = MutableStateFlow<DorlaNorUiState>(DorlaNorUiState.Loading)

    /** Declarative UI state. */
    val uiState: StateFlow<DorlaNorUiState> = _uiState.asStateFlow()

    /**
     * Filled by loadAdCampaigns. buildAdRows removes each ad whose index matches a section index
     * when that ad is placed, and the last section gets every ad still left.
     */
    private val dorlaNorAds = mutableListOf<DorlaNorAd>()

    /**
     * Handled like dorlaNorAds, but matched on pos instead of index; filled only when the ad
     * content request succeeds.
     */
    private val adPages = mutableListOf<AdPage>()

    /** Original position of each section, keyed by section name. */
    private val sectionPositions = mutableMapOf<String, Int>()

    init {
        // Runs once per instance, at construction, before any issue is loaded.
        preferencesHelper.setDorlaNorOpened(true)
    }

    /** Progress of the issue observed via [observeAdProgress]. */
    private val _adProgress = MutableStateFlow(0.0F)

    /**
     * Starts at 0 and changes only when progress for the issue passed to observeAdProgress is
     * reported.
     */
    val adProgress: StateFlow<Float> = _adProgress.asStateFlow()

    /**
     * Starts as true, so loading shows until the UI calls setLoading(false).
     */
    private val _isLoading = MutableStateFlow(true)

    /** Whether the loading progress should be visible. */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Starts hidden until updateTtsHint finds an active accessibility service.
     */
    private val _showTtsHint = MutableStateFlow(false)

    /** Whether the hint banner should be visible. */
    val showTtsHint: StateFlow<Boolean> = _showTtsHint.asStateFlow()

    // ======== Progress observation ========

    /**
     * Observes the progress reported for the given issue and posts updates
     * to [adProgress].
     */
    fun observeAdProgress(issueId: String) {
        // The collector lives until the ViewModel is cleared, and each call adds another one.
        viewModelScope.launch {
            // States without this issue id are ignored, so adProgress keeps its last value rather
            // than dropping to 0.
            ProgressTracker.progressState.filterNotNull().collect { state ->
                if (state.progressById.containsKey(issueId)) {
                    // A present key with no progress value reports 0.
                    _adProgress.value = state.progressById[issueId]?.progress ?: 0.0F
                }
            }
        }
    }

    // ======== User interaction commands ========

    /**
     * Updates the loading state.
     */
    fun setLoading(loading: Boolean) {
        // StateFlow already ignores equal values, so this check only skips a redundant write.
        if (_isLoading.value != loading) {
            _isLoading.value = loading
        }
    }

    /**
     * Dismisses the hint banner.
     */
    fun dismissHint() {
        _showTtsHint.value = false
    }

    /**
     * Shows the hint banner if one of the accessibility checks applies.
     */
    fun updateTtsHint() {
        // True when either TalkBack or Select to Speak is enabled, and false otherwise, so the
        // hint can hide again.
        _showTtsHint.value = ContextUtils.isTalkBackEnabled(context) || ContextUtils.isSelectToSpeakEnabled(context)
    }

    /**
     * Replaces the pinned/favourite sections.
     */
    fun onSectionPinsChanged(pinsList: List<String>) {
        AppLog.d("DorlaNorViewModel -> onSectionPinsListChanged: $pinsList")
        // Pins are saved and applied only once the state is Loaded; while Loading the new list is
        // dropped.
        _uiState.update { currentState ->
            if (currentState is DorlaNorUiState.Loaded) {
                preferencesHelper.saveSectionPins(pinsList)
                val updated = currentState.copy(sectionPins = pinsList)
                // Always sorts, even for an empty list, so isPinned flags of sections that were
                // pinned before get cleared.
                sortAndMarkSections(updated)
            } else {
                currentState
            }
        }
    }

    /**
     * Removes a section from the pinned/favourite list.
     */
    fun removeFavouriteSection(sectionTitle: String) {
        AppLog.d("DorlaNorViewModel -> removeFavouriteSection: $sectionTitle")
        modifyFavouriteSections(sectionTitle, isAddition = false)
    }

    /**
     * Adds a section to the pinned/favourite list (inserted at the top).
     */
    fun addFavouriteSection(sectionTitle: String) {
        AppLog.d("DorlaNorViewModel -> addFavouriteSection: $sectionTitle")
        modifyFavouriteSections(sectionTitle, isAddition = true)
    }

    // ======== Issue loading ========

    /**
     * Loads ad campaigns and the issue, then builds sections and section tabs.
     * The section containing [newsItemId] becomes the selected one.
     */
    fun loadIssue(issueId: String, newsItemId: String, isPhone: Boolean) {
        AppLog.d("DorlaNorViewModel -> loadIssue issueId: $issueId, newsItemId: $newsItemId, isPhone: $isPhone")
        // Ads, the issue and section building run in one coroutine, so the state changes only
        // once, at the end.
        viewModelScope.launch {
            val sectionTabs = ArrayList<SectionTab>()
            val sections = ArrayList<ArticleTileSection>()
            // Suspends until both ad lists are filled, so buildAdRows below sees them.
            loadAdCampaigns(issueId)
            // With no issue for this id the coroutine stops and uiState stays Loading.
            val issue = dataManager.getIssueDataSource().getIssue(issueId) ?: return@launch
            // Sub-issues with tile groups become tile sections; the rest become cards in a final
            // section.
            val subIssuesWithTiles =
                issue.subIssueList.filter { it.dorlaNor.isNotEmpty() }
            val issueCards =
                issue.subIssueList.filter { it.dorlaNor.isEmpty() }.map { toIssueCard(it) }

            val issueTitle = buildTitle(issue)
            var selectedSectionId: String? = null

            // sectionPositions[group.name] is set to sections.size before the add, so it holds the
            // 0-based build index; a repeated group name overwrites the earlier position.
            for (subIssue in subIssuesWithTiles) {
                val newsItems = subIssue.sectionList.flatMap { it.newsItemList }
                subIssue.dorlaNor.forEachIndexed { index, group ->
                    sectionPositions[group.name] = sections.size
                    // The id joins owning issue, sub-issue and group position, so groups stay
                    // distinct across sub-issues.
                    val sectionId = "${group.owningIssueId}_${subIssue.id}_${group.position}"
                    val name = group.name
                    // The tab's page comes from the news item of the group's first tile; the page
                    // is null if that item is not found.
                    val firstNewsItem = newsItems.firstOrNull {
                        it.id == group.dorlaNorItems.firstOrNull()?.newsItemId
                    }
                    val tab = SectionTab(id = sectionId, name = name, pageId = firstNewsItem?.pageId)
                    // If several groups contain the item, the last one built wins.
                    if (group.dorlaNorItems.any { it.newsItemId == newsItemId }) {
                        selectedSectionId = sectionId
                    }
                    sectionTabs.add(tab)
                    val rows = buildSectionRows(isPhone, sectionId, group.dorlaNorItems, newsItems)
                    // The last section receives all remaining ads and no divider
                    val isLastSection = subIssue == subIssuesWithTiles.last() && index == subIssue.dorlaNor.lastIndex && issueCards.isEmpty()
                    // index counts groups within one sub-issue, so the first group of each
                    // sub-issue asks for the ad at index 0, and only the first request gets it
                    // because it is removed once placed.
                    val adRows = buildAdRows(issue, sectionId, index, isLastSection)
                    // Every section except the last gets a divider after its ads.
                    val items = if (!isLastSection) {
                        rows + adRows + ArticleTileRow.Divider(sectionId)
                    } else {
                        rows + adRows
                    }
                    sections.add(ArticleTileSection(id = sectionId, name = name, pageId = tab.pageId, items = items))
                }
            }

            // When cards exist, no tile section counts as last, so the last tile section keeps its
            // divider and its single indexed ad.
            if (issueCards.isNotEmpty()) {
                // The card section passes index -1 with includeAll, so it takes every ad and ad
                // page still unplaced.
                val otherIssuesId = issueId + "_Weitere_Beilagen"
                val otherIssuesTitle = context.getString(R.string.dorlanor_other_issues_section_title)
                sectionTabs.add(SectionTab(id = otherIssuesId, name = otherIssuesTitle))
                val adRows = buildAdRows(issue, otherIssuesId, -1, true)
                val items = listOf(ArticleTileRow.IssueCards(otherIssuesId, issueCards)) + adRows
                sections.add(
                    ArticleTileSection(
                        id = otherIssuesId,
                        name = otherIssuesTitle,
                        items = items,
                        type = ArticleSectionType.PDFSection
                    )
                )
                // This runs after the add, so lastIndex + 1 equals sections.size, one above the
                // build index. With tile sections at 0, 1 and 2, the card section is stored as 4,
                // which still sorts after them.
                sectionPositions[otherIssuesTitle] = sections.lastIndex + 1
            }

            // The footer is added to the section that is last in build order; sorting moves it to
            // the section that ends up last.
            val lastSection = sections.last()
            // Needs at least one section; if there are none, last() throws NoSuchElementException.
            sections[sections.size - 1] =
                lastSection.copy(items = lastSection.items + ArticleTileRow.Footer(lastSection.id))

            // Without pins the build order is kept; with stored pins the sections are sorted and
            // marked before the first publish.
            _uiState.update {
                sortIfPinned(
                    DorlaNorUiState.Loaded(
                        issueName = issue.subIssueList[0].issueName ?: "",
                        issueTitle = issueTitle,
                        logoUrl = issue.logoUrl,
                        selectedSectionId = selectedSectionId,
                        showLead = clientSettingsHelper.getSettings().dorlaNorShowLead,
                        sections = sections,
                        sectionTabs = sectionTabs,
                        sectionPins = preferencesHelper.getSectionPins()
                    )
                )
            }
            // Logs the whole published state, including every section and row.
            AppLog.d("DorlaNorViewModel -> ui state set: ${_uiState.value}")
            // Called only after the state is published, so the screen shows before any download
            // resumes.
            resumeDownloadForIssue(issue)
        }
    }

    // ======== Section pin helpers ========

    private fun modifyFavouriteSections(sectionTitle: String, isAddition: Boolean) {
        // Persisting and re-sorting follow the same rules as onSectionPinsChanged.
        _uiState.update { currentState ->
            if (currentState is DorlaNorUiState.Loaded) {
                val newPins = currentState.sectionPins.toMutableList()
                if (isAddition) {
                    // Inserting at 0 gives the newest pin the lowest comparator rank. Adding a
                    // title that is already pinned stores it twice, and remove drops only its
                    // first occurrence.
                    newPins.add(0, sectionTitle)
                } else {
                    newPins.remove(sectionTitle)
                }
                preferencesHelper.saveSectionPins(newPins)
                val updated = currentState.copy(sectionPins = newPins)
                sortAndMarkSections(updated)
            } else {
                currentState
            }
        }
    }

    // ======== User guidance ========

    /**
     * Shows first-use guidance to the user if it hasn't been shown before.
     */
    fun showUserGuidanceIfNeeded(showUserGuidance: () -> Unit) {
        // The flag is set before the callback runs, so guidance appears at most once even if the
        // callback throws.
        if (preferencesHelper.shouldShowGuidance()) {
            preferencesHelper.setGuidanceShown(true)
            showUserGuidance()
        }
    }

    private fun resumeDownloadForIssue(issue: Issue) {
        // Issues that are already fully downloaded are left alone.
        if (!issue.isFullyDownloaded) {
            AppLog.d("DorlaNor (${issue.id}) -> resumeDownloadForIssue")
            issueDownloadManager.resumeDownload(issue.id)
        }
    }

    // ======== Ad campaign loading ========

    private suspend fun loadAdCampaigns(issueId: String) {
        // Both requests run at once. If either throws, coroutineScope cancels the other and
        // rethrows into loadIssue.
        coroutineScope {
            val dorlaNorAdsDeferred = async {
                // A null ads URL in the settings yields an empty list without a request.
                fetchDorlaNorAds(clientSettingsHelper.getSettings().dorlaNorAdsUrl).toMutableList()
            }
            val adContentDeferred = async { dataManager.getAdContentForIssue(issueId) }
            val loadedAds = dorlaNorAdsDeferred.await()
            AppLog.d("DorlaNor -> loadAdCampaigns DorlaNorAds: $loadedAds")
            // Appended, not replaced, so the lists grow with each call.
            dorlaNorAds.addAll(loadedAds)
            val result = adContentDeferred.await()
            // Ad pages are added only on Success; on Error they are logged and adPages stays as it
            // was.
            if (result is ApiResult.Success) {
                val info = result.data
                AppLog.d("DorlaNor -> loadAdCampaigns AdPages: ${info.ressorts}")
                adPages.addAll(info.ressorts)
            }
            if (result is ApiResult.Error) {
                val error = result.throwable
                AppLog.e(error, "DorlaNor -> error loading AdContentForIssue: ${error.message}")
            }
        }
    }

    /**
     * Runs the blocking OkHttp call on the IO dispatcher, with a new client for each call.
     */
    private suspend fun fetchDorlaNorAds(url: String?): List<DorlaNorAd> = withContext(Dispatchers.IO) {
        AppLog.d("DorlaNor -> parseDorlaNorAds from: $url")
        if (url == null) return@withContext emptyList()
        try {
            val request = Request.Builder().url(url).build()
            val response = OkHttpClient.Builder().build().newCall(request).execute()
            // An unsuccessful response is closed here because the use block below is never
            // reached.
            if (!response.isSuccessful) {
                AppLog.w("DorlaNor -> parseDorlaNorAds response unsuccessful: $response")
                response.close()
                return@withContext emptyList()
            }
            // use closes the body after reading. A null body gives an empty list, and a parse
            // failure is caught below and also gives an empty list.
            response.body?.use { body ->
                Json.decodeFromString<List<DorlaNorAd>>(body.string())
            } ?: emptyList()
        } catch (e: Exception) {
            AppLog.e(e, "DorlaNor -> parseDorlaNorAds error: ${e.message}")
            emptyList()
        }
    }

    /**
     * Ad rows for a section. Unless [includeAll] is set, only the ad and ad page
     * placed at [index] are used and taken out of their lists.
     */
    private suspend fun buildAdRows(
        issue: Issue,
        sectionId: String,
        index: Int,
        includeAll: Boolean
    ): List<ArticleTileRow> {
        // Ad URLs are always built from the first sub-issue, whichever section the ad goes into.
        val subIssue = issue.subIssueList.firstOrNull()
        if (!includeAll) {
            // Only the first ad with a matching index is taken, and it is removed so a later
            // section with the same index cannot reuse it.
            val adRows = dorlaNorAds.firstOrNull { it.index == index }?.let { ad ->
                dorlaNorAds.remove(ad)
                listOf(ArticleTileRow.Ad(sectionId, urlHelper.getDorlaNorAdUrl(subIssue, ad.url), ad.height))
            } ?: emptyList()
            val adPageRows = adPages.firstOrNull { it.pos == index }?.let { adPage ->
                adPages.remove(adPage)
                // Ad page rows always get a fixed height of 600.
                listOf(ArticleTileRow.Ad(sectionId, urlHelper.getAdPageUrl(adPage.url), 600))
            } ?: emptyList()
            return adRows + adPageRows
        }
        // includeAll maps every remaining entry without removing it from the lists.
        val adRows = dorlaNorAds.map {
            ArticleTileRow.Ad(sectionId, urlHelper.getDorlaNorAdUrl(subIssue, it.url), it.height)
        }
        val adPageRows = adPages.map {
            ArticleTileRow.Ad(sectionId, urlHelper.getAdPageUrl(it.url), 600)
        }
        return adRows + adPageRows
    }

    // ======== Section building ========

    private fun buildTitle(issue: Issue): String? {
        // Builds the date of the first sub-issue plus a localized suffix when issueInfo contains
        // ABEND, e.g. "<date>: <evening label>"; without a date the title is null.
        val subIssue = issue.subIssueList.firstOrNull()
        val issueInfo = issue.issueInfo
        // The match is case-sensitive.
        val suffix = if (issueInfo != null && issueInfo.contains("ABEND")) {
            ": " + context.getString(R.string.issue_type_abendausgabe)
        } else {
            ""
        }
        val date = subIssue?.issueDate?.let { dateUtil.formatIssueDate(it) }
        return if (date != null) date + suffix else null
    }

    private fun buildSectionRows(
        isPhone: Boolean,
        sectionId: String,
        items: List<DorlaNorItem>,
        newsItems: List<NewsItem>
    ): List<ArticleTileRow> {
        val rows = ArrayList<ArticleTileRow>()
        // groupDorlaNorItems returns exactly three lists, in the order image, text, rest.
        val (imageItems, textItems, otherItems) = groupDorlaNorItems(items)
        val imageTiles = mapToArticleTileData(imageItems, newsItems)
        val textTiles = mapToArticleTileData(textItems, newsItems)
        // Row sizes come from the mapped tile count. For example, 4 image tiles give sizes [1, 3],
        // which become a SingleImage row and then a MultiImage row.
        val imageRows = chunkBySizes(imageTiles, imageRowSizes(imageTiles.size)).map { toImageRow(it, sectionId) }
        val textRows = chunkBySizes(textTiles, textRowSizes(textTiles.size)).map { ArticleTileRow.Text(sectionId, it) }
        // On phones every double, multi and text row is split into one-tile rows of the same type;
        // SingleImage rows pass through the else branch unchanged.
        if (isPhone) {
            val singleImageRows = imageRows.flatMap { splitIntoSingleRows(it) }
            val singleTextRows = textRows.flatMap { splitIntoSingleRows(it) }
            rows.addAll(singleImageRows + singleTextRows)
        } else {
            rows.addAll(imageRows + textRows)
        }
        // Leftover items go into one Remaining row, which is added only if there are any.
        if (otherItems.isNotEmpty()) {
            rows.add(ArticleTileRow.Remaining(sectionId, mapToArticleTileData(otherItems, newsItems)))
        }
        return rows
    }

    /**
     * Splits items into image tiles, text tiles and the rest, limited by the client settings.
     */
    private fun groupDorlaNorItems(items: List<DorlaNorItem>): List<List<DorlaNorItem>> {
        val imageItems = ArrayList<DorlaNorItem>()
        val textItems = ArrayList<DorlaNorItem>()
        val otherItems = ArrayList<DorlaNorItem>()
        for (item in items) {
            // An item becomes an image tile if it has images, a title and the image cap is not yet
            // reached; once the cap is reached, titled items fall through to the text check.
            if ((item.imageCount ?: 0) > 0 && item.hasTitle == true &&
                imageItems.size < clientSettingsHelper.getSettings().dorlaNorMaxImageTiles
            ) {
                imageItems.add(item)
                continue
            }
            // Titled items beyond the text cap, and untitled items, end up in the rest.
            if (item.hasTitle == true && textItems.size < clientSettingsHelper.getSettings().dorlaNorMaxTextTiles) {
                textItems.add(item)
                continue
            }
            otherItems.add(item)
        }
        // A single text tile is moved to the remaining items
        if (textItems.size == 1) {
            // textRowSizes(1) returns no sizes, so a lone text tile would produce no row and be
            // lost; moving it to the front of the rest keeps it first among the remaining items.
            otherItems.addAll(0, textItems)
            textItems.clear()
        }
        return listOf(imageItems, textItems, otherItems)
    }

    private fun splitIntoSingleRows(row: ArticleTileRow): List<ArticleTileRow> {
        // Each tile becomes its own row of the original type, e.g. a DoubleImage with 2 tiles
        // becomes two DoubleImage rows with 1 tile each.
        return when (row) {
            is ArticleTileRow.DoubleImage -> row.items.map { ArticleTileRow.DoubleImage(row.sectionId, listOf(it)) }
            is ArticleTileRow.MultiImage -> row.items.map { ArticleTileRow.MultiImage(row.sectionId, listOf(it)) }
            is ArticleTileRow.Text -> row.items.map { ArticleTileRow.Text(row.sectionId, listOf(it)) }
            else -> listOf(row)
        }
    }

    private fun toImageRow(tiles: List<ArticleTileData>, sectionId: String): ArticleTileRow {
        // Three or more tiles make a MultiImage row.
        return when (tiles.size) {
            1 -> ArticleTileRow.SingleImage(sectionId, tiles)
            2 -> ArticleTileRow.DoubleImage(sectionId, tiles)
            else -> ArticleTileRow.MultiImage(sectionId, tiles)
        }
    }

    /**
     * imageRowSizes and textRowSizes produce sizes that add up to the count they get, so here each
     * chunk fits exactly. If a size overshot, the tail from start would be added and start would
     * not advance.
     */
    private fun <T> chunkBySizes(list: List<T>, sizes: List<Int>): List<List<T>> {
        val chunks = ArrayList<List<T>>()
        var start = 0
        for (size in sizes) {
            val end = size + start
            if (end <= list.size) {
                chunks.add(list.subList(start, end))
                start = end
                continue
            }
            chunks.add(list.subList(start, list.size))
        }
        return chunks
    }

    /** Row sizes for image tiles. */
    private fun imageRowSizes(count: Int): List<Int> {
        // Zero or a negative count gives no rows.
        if (count <= 0) return emptyList()
        return when (count) {
            // 3 gives [1, 2], 5 gives [1, 2, 2], 10 gives [1, 2, 2, 2, 3]. Other counts take rows
            // of 3 off the end: 4 gives [1, 3], 7 gives [1, 3, 3], 13 gives [1, 2, 2, 2, 3, 3].
            1, 2 -> listOf(count)
            3 -> listOf(1, 2)
            5 -> listOf(1, 2, 2)
            10 -> listOf(1, 2, 2, 2, 3)
            else -> imageRowSizes(count - 3) + listOf(3)
        }
    }

    /** Row sizes for text tiles. */
    private fun textRowSizes(count: Int): List<Int> {
        // Counts of 1 or less give no rows, which is why groupDorlaNorItems never leaves a single
        // text tile.
        if (count <= 1) return emptyList()
        // Other counts take rows of 2 off the front: 4 gives [2, 2], 7 gives [2, 2, 3], 10 gives
        // [2, 2, 3, 3].
        return when (count) {
            2, 3 -> listOf(count)
            8 -> listOf(2, 3, 3)
            else -> listOf(2) + textRowSizes(count - 2)
        }
    }

    private fun mapToArticleTileData(items: List<DorlaNorItem>, newsItems: List<NewsItem>): List<ArticleTileData> {
        // Items whose news item is not found are dropped, so tile counts can be lower than the
        // grouped item counts.
        return items.mapNotNull { item ->
            newsItems.firstOrNull { it.id == item.newsItemId }?.let { toArticleTileData(it) }
        }
    }

    private fun toArticleTileData(newsItem: NewsItem): ArticleTileData {
        // Uses the first add-on of type "image"; without one, the tile has a null image filename.
        val image = newsItem.addOnList.firstOrNull { it.type == "image" }
        return ArticleTileData(
            newsItem.id,
            newsItem.owningIssueId,
            newsItem.title ?: "",
            newsItem.lead ?: "",
            image?.filename
        )
    }

    private fun toIssueCard(subIssue: SubIssue): IssueCard {
        // Needs at least one page; first() throws on an empty page list.
        val page = subIssue.pageList.first()
        val issueDirectory = fileUtil.getIssueDirectory(subIssue.owningIssueId)
        // The thumbnail path is built as issue directory, then page directory, then thumbnail file
        // name.
        val thumbnailPath = "$issueDirectory${File.separator}${page.directory}${File.separator}${page.thumbnail}"
        return IssueCard(subIssue.issueName ?: "", page.id, thumbnailPath, fileUtil.getLastModified(thumbnailPath))
    }

    // ======== Sorting ========

    /**
     * Comparator that sorts pinned sections first, then by their original position.
     */
    private inner class AdSectionComparator(private val state: DorlaNorUiState.Loaded) :
        Comparator<ArticleTileSection> {
        /**
         * Pinned sections rank by their pin index, and the rest by build position plus the pin
         * count. With pins ["Sport"] and positions A=0, Sport=1, B=2, the ranks are Sport 0, A 1,
         * B 3. A name without a stored position ranks as 0 plus the pin count.
         */
        override fun compare(left: ArticleTileSection, right: ArticleTileSection): Int {
            val indexLeft = state.sectionPins.indexOf(left.name)
            val posLeft = if (indexLeft > -1) indexLeft
            else (sectionPositions[left.name] ?: 0) + state.sectionPins.size

            val indexRight = state.sectionPins.indexOf(right.name)
            val posRight = if (indexRight > -1) indexRight
            else (sectionPositions[right.name] ?: 0) + state.sectionPins.size

            return posLeft.compareTo(posRight)
        }
    }

    private fun sortIfPinned(loadedState: DorlaNorUiState.Loaded): DorlaNorUiState.Loaded {
        // With no pins the sections keep their build order and their default isPinned value.
        if (loadedState.sectionPins.isEmpty()) return loadedState
        return sortAndMarkSections(loadedState)
    }

    private fun sortAndMarkSections(loadedState: DorlaNorUiState.Loaded): DorlaNorUiState.Loaded {
        // Sort sections
        val sortedSections = loadedState.sections.sortedWith(AdSectionComparator(loadedState))

        // Mark pinned sections; the footer row goes with the section that is now last
        val markedSections = sortedSections.mapIndexed { i, section ->
            val items = section.items.filterNot { it is ArticleTileRow.Footer }
            // The footer is removed from every section and added again only to the section that
            // sorts last.
            section.copy(
                isPinned = loadedState.sectionPins.contains(section.name),
                items = if (i == sortedSections.lastIndex) items + ArticleTileRow.Footer(section.id) else items
            )
        }

        // Tabs are rebuilt from the sorted sections so that their order and pin flags match the
        // sections.
        val sectionTabs = markedSections.map { SectionTab(it.id, it.name, it.isPinned, it.pageId) }

        return loadedState.copy(sections = markedSections, sectionTabs = sectionTabs)
    }
}
