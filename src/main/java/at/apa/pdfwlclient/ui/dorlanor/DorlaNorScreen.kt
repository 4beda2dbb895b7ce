/*
 * Draws the tiles screen from the ViewModel's flows and from local Compose state, and sends
 * navigation out through the callbacks. DorlaNorScreen starts the load once and drives the
 * toolbar, the banners, the dialogs and the player slot. tilesList owns the scroll state of the
 * list and of the chips. It writes the shown chip into the state that the toolbar's PDF button
 * reads. Chip taps scroll the list, list scrolling moves the chips row, and header taps change the
 * pinned sections in the ViewModel.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.apa.pdfwlclient.whitelabel.R
import dorlanor.DorlaNorComposableSingletons
import kotlinx.coroutines.launch
import model.ArticleChip
import model.toTileItem

/**
 * The article-tiles screen: toolbar (PDF reader, search, edit-pins menu), offline banner and
 * progress bar, TTS hint, section chips, the list of sections (logo, issue title, sticky headers,
 * tile and ad rows), the audio player slot, the edit-pins dialog and the first-use guidance.
 * Taps on tiles, cards and ad links go to [onEvent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DorlaNorScreen(
    vm: DorlaNorViewModel,
    issueId: String,
    newsItemId: String,
    isPhone: Boolean,
    isOnline: Boolean,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    onOpenPdf: (pageId: String?) -> Unit,
    onEvent: (WidgetType) -> Unit,
) {
    val uiState by vm.uiState.collectAsState()
    val progress by vm.adProgress.collectAsState()
    val isLoading by vm.isLoading.collectAsState()
    val showTtsHint by vm.showTtsHint.collectAsState()
    val loaded = uiState as? DorlaNorUiState.Loaded
    val showGuidance = remember { mutableStateOf(false) }
    val editPinsMenuState = remember { mutableStateOf(false) }
    val menuExpanded = remember { mutableStateOf(false) }
    // Written by tilesList after each composition; the PDF button opens the page of the chip held
    // here, or gets null before any list is shown.
    val selectedChip = remember { mutableStateOf<ArticleChip?>(null) }

    LaunchedEffect(issueId) {
        // A screen made again (e.g. turned) keeps its ViewModel, which has loaded the issue already.
        if (vm.uiState.value is DorlaNorUiState.Loading) {
            vm.loadIssue(issueId, newsItemId, isPhone)
            vm.observeAdProgress(issueId)
        }
        vm.updateTtsHint()
        // The lambda only opens the dialog; when it gets called is left to the ViewModel.
        vm.showUserGuidanceIfNeeded { showGuidance.value = true }
    }
    // The bar shows while the issue is read and while its download runs.
    LaunchedEffect(loaded == null, progress) { vm.setLoading(loaded == null || (progress > 0f && progress < 1f)) }

    Scaffold(
        containerColor = Color.White,
        topBar = {
            Column {
                TopAppBar(
                    title = { Text(loaded?.issueName.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    navigationIcon = { IconButton(onClick = onBack, content = DorlaNorComposableSingletons.backIconLambda) },
                    actions = {
                        IconButton(onClick = { onOpenPdf(selectedChip.value?.pageId) }, content = DorlaNorComposableSingletons.pdfReaderIconLambda)
                        IconButton(onClick = onSearch, content = DorlaNorComposableSingletons.searchIconLambda)
                        Box {
                            // The overflow button opens the menu, and the menu's own dismiss
                            // closes it again.
                            IconButton(onClick = { setMenuExpanded(menuExpanded, true) }, content = DorlaNorComposableSingletons.overflowIconLambda)
                            DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { setMenuExpanded(menuExpanded, false) }) {
                                with(DropdownMenuContent(editPinsMenuState, menuExpanded)) { Content() }
                            }
                        }
                    },
                )
                if (!isOnline) NoInternetSnack()
                // The effect above passes loaded == null or 0 < progress < 1 to setLoading. Once
                // the issue is loaded, a progress of 0.4 gives true, while 1.0 or 0 gives false.
                if (isLoading) AnimatedProgressBar(progress)
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            if (showTtsHint) ttsHint(onDismiss = vm::dismissHint)
            // Without an issue, a spacer takes the list's weight so the player slot still sits at
            // the bottom.
            if (loaded != null) tilesList(loaded, selectedChip, vm, onEvent, Modifier.weight(1f)) else Spacer(Modifier.weight(1f))
            // The player is hidden (0 high) until audio plays; below the list it covers none of it,
            // so the screen needs none of its callbacks.
            AudioPlayerWrapper(Modifier.fillMaxWidth().wrapContentHeight(unbounded = true), {}, {}, {}, {})
        }
    }

    // Shown only with a loaded issue. The pins come from the loaded state, and closing the dialog
    // only clears its flag.
    if (editPinsMenuState.value && loaded != null) {
        EditPinsDialog(loaded.sectionPins, { setOverlayVisible(editPinsMenuState, false) }, vm::onSectionPinsChanged)
    }
    // Both the OK button and a dismiss outside the dialog clear the flag; only the ViewModel
    // callback above sets it again.
    if (showGuidance.value) {
        AlertDialog(
            onDismissRequest = { showGuidance.value = false },
            confirmButton = { TextButton(onClick = { showGuidance.value = false }) { Text(stringResource(R.string.dorlanor_guidance_ok)) } },
            title = { Text(stringResource(R.string.dorlanor_guidance_title)) },
            text = { Text(stringResource(R.string.dorlanor_guidance_text)) },
        )
    }
}

/** The chips and the list of the loaded issue, kept in step: a chip tap scrolls the list, the list's scrolling selects the chip. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun tilesList(
    data: DorlaNorUiState.Loaded,
    selectedChip: MutableState<ArticleChip?>,
    vm: DorlaNorViewModel,
    onEvent: (WidgetType) -> Unit,
    modifier: Modifier,
) {
    val listState = rememberLazyListState()
    val chipsState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Set through the ad rows; while it is true, the list ignores scrolling by the user.
    val adsFlag = remember { mutableStateOf(false) }
    val scrolling = remember { mutableStateOf(false) }
    // The last measured height of a sticky header in px, reported by each header as it is laid
    // out.
    val headerHeight = remember { mutableIntStateOf(0) }
    // Starts at -1, which matches no chip index, so the first section report always scrolls the
    // chips row.
    val shownChip = remember { mutableIntStateOf(-1) }
    val chips = data.sectionTabs
    // Keeps the current choice if its id is still among the tabs, else takes the issue's selected
    // section, else the first tab. After a reload that drops the chosen section, the choice falls
    // back to the next rule. Throws NoSuchElementException when there are no tabs.
    val chip = chips.firstOrNull { it.id == selectedChip.value?.id }
        ?: chips.firstOrNull { it.id == data.selectedSectionId } ?: chips.first()
    // Written after composition rather than during it, so the toolbar's PDF button reads the chip
    // this list shows.
    SideEffect { selectedChip.value = chip }

    // A tap is matched back to its chip by an equal selection event; an event that no chip gives
    // does nothing.
    val onChipClick: (WidgetType) -> Unit = { event ->
        chips.firstOrNull { it.selectedEvent() == event }?.let { tapped ->
            setSelectedChip(selectedChip, tapped)
            // The scroll runs in the composition's scope, so it is cancelled if the list leaves
            // the composition.
            scope.launch { ScrollToIndexCoroutine(data, listState, selectedChip, scrolling, headerHeight)() }
        }
    }
    // Skips events that no chip has and the chip already shown, so repeated reports for the same
    // section start no new animation.
    val onSectionScrolledTo: (WidgetType) -> Unit = { event ->
        val index = chips.indexOfFirst { it.selectedEvent() == event }
        if (index >= 0 && index != shownChip.intValue) {
            shownChip.intValue = index
            scope.launch { chipsState.animateScrollToItem(index) }
        }
    }
    // Header events go straight to the ViewModel and never reach onEvent; any other event here is
    // ignored.
    val onHeaderState: (WidgetType) -> Unit = { event ->
        when (event) {
            is WidgetType.IssueOpenResult -> vm.removeFavouriteSection(event.sectionName)
            is WidgetType.IssueClosedResult -> vm.addFavouriteSection(event.sectionName)
            else -> Unit
        }
    }

    // Keyed on Unit, so the jump to the issue's selected section happens once per entry into
    // composition, not on each new data.
    LaunchedEffect(Unit) {
        data.selectedSectionId?.let { ScrollToItemCoroutine(data, it, listState)() }
    }
    // Restarts the collector whenever the loaded data changes, so it always works against the
    // current sections.
    LaunchedEffect(data) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect(ScrollToSelectedCollector(listState, data, scrolling, onSectionScrolledTo, selectedChip))
    }

    Column(modifier) {
        LazyRow(state = chipsState, contentPadding = PaddingValues(horizontal = 4.dp)) {
            // Chip ids are the item keys and must be unique, because lazy lists reject duplicate
            // keys.
            items(chips.size, key = { chips[it].id }) { index -> ArticleListItemContent(chips, chip, onChipClick)(this, index) }
        }
        // Items run in this order: the logo if there is one, the title, then each section's header
        // followed by its rows. An index from sectionRowIndex is therefore shifted by one or two;
        // with a logo, section row 5 is list item 7.
        LazyColumn(state = listState, userScrollEnabled = !adsFlag.value, modifier = Modifier.weight(1f)) {
            if (data.logoUrl != null) item(key = "logo") { with(HeaderImageItem(data)) { Item() } }
            item(key = "title") {
                Text(
                    data.issueTitle.orEmpty(),
                    Modifier.fillMaxWidth().padding(8.dp),
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
            for (section in data.sections) {
                // Section ids are keys here and, like the suffixed row keys, must not repeat or
                // equal "logo" or "title".
                stickyHeader(key = section.id) {
                    with(StickyHeaderContent(section, { headerHeight.intValue = it.height }, onHeaderState)) { StickyHeader() }
                }
                // Rows are rebuilt on each composition of the list. Their keys join the section id
                // with the row's index in that section, so the third row of section s has key s#2.
                val rows = section.items.map { it.toTileItem() }
                items(rows.size, key = { "${section.id}#$it" }) { index ->
                    ArticleItemContent(rows, data, onEvent, Modifier, adsFlag)(this, index)
                }
            }
        }
    }
}

/** The hint for screen-reader users, until dismissed. */
@Composable
private fun ttsHint(onDismiss: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(colorResource(R.color.dorlanor_hint_background)).padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.dorlanor_tts_hint), Modifier.weight(1f), color = Color.Black)
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.dorlanor_hint_close)) }
    }
}
