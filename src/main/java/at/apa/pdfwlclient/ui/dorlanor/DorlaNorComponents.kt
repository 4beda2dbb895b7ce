/*
 * Compose building blocks for the DorlaNor screen: an audio player host view, the edit-pins dialog
 * with its draggable rows, an offline banner, an ads web view and an animated progress bar. The
 * edit-pins path runs from EditPinsDialog down through EditPinsDialogContent and editPinsListItems
 * to EditPinItem. EditPinsDialog owns the state list, the DragAndDropListState and the autoscroll
 * job. Drags from the handle or from a long press both pass through handleDragChange, and drops
 * pass through movePin, which reorders the list and reports a copy through onListChanged. The ads
 * web view forwards navigation to onDorlaNorEvent and switches parent scrolling by swipe
 * direction.
 */
package at.apa.pdfwlclient.ui.dorlanor

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex

import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView
import at.apa.pdfwlclient.whitelabel.R
import draganddrop.DragAndDropListState
import draganddrop.rememberDragAndDropListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLog
import rows.ArticleTilesRow

/**
 * Builds a transparent, full-size FrameLayout and asks the activity to inflate the audio player
 * into it; with a null activity the frame stays empty and none of the player callbacks are wired.
 */
private fun createAudioPlayerLayout(
    appCompatActivity: BaseActivity?,
    onPlayerCollapsed: () -> Unit,
    onPlayerExpanded: () -> Unit,
    onPlayerViewInflated: () -> Unit,
    onPlayerStopped: () -> Unit,
    context: Context,
): FrameLayout {
    val frame = FrameLayout(context)
    frame.setBackgroundColor(0)

    val params = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )
    frame.layoutParams = params

    // attachAudioPlayerView gets the frame as root and two callbacks, one for the inflated mini
    // player view and one run on stop.
    appCompatActivity?.attachAudioPlayerView(
        root = frame,
        onViewInflated = { view -> bindPlayerCallbacks(onPlayerCollapsed, onPlayerExpanded, onPlayerViewInflated, view) },
        onStopped = { invokePlayerCallback(onPlayerStopped) }
    )

    return frame
}

/**
 * Sets the collapse and expand listeners on the inflated mini player before calling
 * onPlayerViewInflated, so the caller can rely on them being in place.
 */
private fun bindPlayerCallbacks(
    onPlayerCollapsed: () -> Unit,
    onPlayerExpanded: () -> Unit,
    onPlayerViewInflated: () -> Unit,
    audioSharedMinifiedView: AudioSharedMinifiedView,
) {
    audioSharedMinifiedView.setOnPlayerCollapsed { onPlayerCollapsed() }
    audioSharedMinifiedView.setOnPlayerExpanded { onPlayerExpanded() }
    onPlayerViewInflated()
}

private fun invokePlayerCallback(onPlayerStopped: () -> Unit) {
    onPlayerStopped()
}

@Composable
fun AudioPlayerWrapper(
    modifier: Modifier = Modifier,
    onPlayerViewInflated: () -> Unit,
    onPlayerStopped: () -> Unit,
    onPlayerCollapsed: () -> Unit,
    onPlayerExpanded: () -> Unit,
) {
    // The cast is soft; outside a BaseActivity this is null and the player layout stays empty.
    val activity = LocalActivity.current as? BaseActivity
    val boxModifier = modifier.background(Color.Transparent)

    // The factory runs once when the view is created, so the callbacks captured there stay bound
    // to the player for the view's lifetime.
    AndroidView(
        modifier = boxModifier,
        factory = { context ->
            createAudioPlayerLayout(activity, onPlayerCollapsed, onPlayerExpanded, onPlayerViewInflated, onPlayerStopped, context)
        }
    )
}

/**
 * Removing reports the section name, not the index, to onPinRemoved; the drag handle starts a drag
 * at this row's index without a long press.
 */
@Composable
fun EditPinItem(
    modifier: Modifier = Modifier,
    index: Int,
    dragAndDropListState: DragAndDropListState,
    onDragCallback: (change: PointerInputChange, dragAmount: Offset) -> Unit,
    sectionName: String,
    onPinRemoved: (String) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(8.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        IconButton(
            onClick = { onPinRemoved(sectionName) },
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_dorlanor_close_24),
                contentDescription = stringResource(R.string.dorlanor_remove_pin)
            )
        }

        Text(
            text = sectionName,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontSize = 16.sp,
        )

        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dorlanor_drag_handle_24),
            contentDescription = stringResource(R.string.dorlanor_drag_pin),
            modifier = Modifier
                .pointerInput(Unit) {
                    // Only vertical motion counts here; each delta is wrapped as Offset(0,
                    // dragAmount) to match the two-axis callback the long-press path also uses,
                    // and both end and cancel go to onDragInterrupted.
                    detectVerticalDragGestures(
                        onDragStart = { dragAndDropListState.startDragAt(index) },
                        onDragEnd = { dragAndDropListState.onDragInterrupted() },
                        onDragCancel = { dragAndDropListState.onDragInterrupted() },
                        onVerticalDrag = { change, dragAmount ->
                            onDragCallback(change, Offset(0f, dragAmount))
                        }
                    )
                }
        )
    }
}

/**
 * Holds the dialog's state (a state list of section names, the drag state tied to the
 * LazyListState and the running autoscroll job) and passes it down to EditPinsDialogContent.
 */
@Composable
fun EditPinsDialog(
    listOfSections: List<String>,
    onDismiss: () -> Unit,
    onListChanged: (List<String>) -> Unit
) {
    val list = listOfSections.toMutableStateList()
    val haptic = LocalHapticFeedback.current
    val listState = rememberLazyListState()
    // The move callback gets from and to indices and reorders list through movePin.
    val dragAndDropListState = rememberDragAndDropListState(listState = listState) { from, to ->
        movePin(
            list,
            onListChanged,
            from,
            to
        )
    }
    // Remembered across recompositions so handleDragChange can see whether an earlier autoscroll
    // is still running.
    val activeJob = remember { mutableStateOf<Job?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Shared by the drag handle and the long-press detector so both drag paths update the drag
    // state and autoscroll the same way.
    val onDragCallback: (PointerInputChange, Offset) -> Unit = { change, offset ->
        handleDragChange(dragAndDropListState, activeJob, coroutineScope, change, offset)
    }

    Dialog(
        onDismissRequest = { invokeDismiss(onDismiss) },
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(28.dp),
                )
                .padding(
                    start = 24.dp,
                    top = 24.dp,
                    end = 24.dp,
                    bottom = 12.dp,
                ),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        ) {
            EditPinsDialogContent(
                feedback = haptic,
                dragAndDropListState = dragAndDropListState,
                onDragCallback = onDragCallback,
                list = list,
                onListChanged = onListChanged,
                onDismiss = onDismiss
            ).Content(this)
        }
    }
}

private fun movePin(
    list: SnapshotStateList<String>,
    onListChanged: (List<String>) -> Unit,
    from: Int,
    to: Int,
) {
    // removeAt returns the moved entry, which is then inserted at the target: for [A, B, C, D]
    // with from 0 and to 2 this gives [B, C, A, D].
    list.add(to, list.removeAt(from))
    AppLog.d("EditPinsDialog -> new list: ${list.toString()}")
    // toList hands the caller a copy, so later moves do not change the list it received.
    onListChanged(list.toList())
}

private fun getActiveJob(
    state: MutableState<Job?>,
): Job? {
    return state.value
}

private fun setActiveJob(
    state: MutableState<Job?>,
    job: Job?,
) {
    state.value = job
}

/**
 * Runs for every drag step: consumes the pointer change, moves the dragged element by offset, then
 * starts or stops autoscrolling.
 */
private fun handleDragChange(
    dragAndDropListState: DragAndDropListState,
    activeJob: MutableState<Job?>,
    scope: CoroutineScope,
    change: PointerInputChange,
    offset: Offset,
) {
    change.consume()
    dragAndDropListState.onDrag(offset)
    val job = getActiveJob(activeJob)
    // While a scroll job is running no new one is started, so at most one scroll coroutine from
    // here runs at a time.
    if (job?.isActive == true) return
    // Scrolls the list while the dragged item is pushed beyond its visible edge
    val overScroll = dragAndDropListState.checkForOverScroll().takeIf { it != 0f }
    // A non-zero overscroll launches a scroll by that amount, and the job is stored so the next
    // drag steps wait for it.
    if (overScroll != null) {
        setActiveJob(
            activeJob,
            scope.launch { ListScrollBy(dragAndDropListState.lazyListState, overScroll).run() }
        )
    } else {
        getActiveJob(activeJob)?.cancel()
    }
}

private fun invokeDismiss(onDismiss: () -> Unit) {
    onDismiss()
}

@Composable
fun NoInternetSnack() {
    Text(
        stringResource(R.string.snackbar_offline_text),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.toolbar_no_internet_background))
            .padding(4.dp),
        color = colorResource(R.color.toolbar_no_internet_text),
        textAlign = TextAlign.Center,
    )
}

/**
 * Lifts only the row being dragged: it is drawn above its neighbours at 75 % opacity and shifted
 * by the drag displacement, or by 0 when that is null; other rows get the modifier unchanged.
 */
@Composable
fun Modifier.dragAndDrop(
    index: Int,
    dragAndDropListState: DragAndDropListState,
): Modifier {
    val currentIndex = dragAndDropListState.currentIndexOfDraggedItem
    if (currentIndex != index) return this
    return this
        .zIndex(1f)
        .graphicsLayer {
            alpha = 0.75f
            translationY = dragAndDropListState.elementDisplacement ?: 0f
        }
}

/**
 * Hosts the ad web view at the row's height in dp and, for each gesture, tells the parent whether
 * to stop vertical scrolling.
 */
@Composable
fun AdsWebView(
    adsRow: ArticleTilesRow.Ads,
    onDorlaNorEvent: (DorlaNorEvent) -> Unit,
    disableParentVerticalScroll: (Boolean) -> Unit,
) {
    AndroidView(
        factory = { context ->
            createAdsWebView(
                adsRow,
                onDorlaNorEvent,
                context
            )
        },
        modifier = Modifier
            .height(adsRow.height.dp)
            .pointerInput(Unit) {
                awaitEachGesture {
                    // A new tracker per gesture starts its movement totals at zero, so one swipe's
                    // direction does not carry into the next.
                    val axisTracker = SwipeAxisTracker(disableParentVerticalScroll)
                    with(axisTracker) { track() }
                }
            },
    )
}

/**
 * Creates a full-size WebView with JavaScript on; the client is set before loadUrl so navigations
 * from the page are handed to onDorlaNorEvent instead of loading inside the ad.
 */
private fun createAdsWebView(
    adsRow: ArticleTilesRow.Ads,
    onDorlaNorEvent: (DorlaNorEvent) -> Unit,
    context: Context,
): WebView {
    val webView = WebView(context)
    webView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )
    // Clips the page drawing to the view's outline.
    webView.clipToOutline = true
    webView.webViewClient = DorlaNorAdsWebViewClient(onDorlaNorEvent)
    webView.settings.javaScriptEnabled = true
    webView.loadUrl(adsRow.url)
    return webView
}

@Composable
fun AnimatedProgressBar(progress: Float) {
    // Any new progress value animates from the shown value over 500 ms, for example from 0.2 to
    // 0.8, instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(
            durationMillis = 500,
        )
    )

    // A zero gap and an empty stop indicator leave a plain square-ended bar of progress over
    // track.
    LinearProgressIndicator(
        progress = { animatedProgress },
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp),
        color = colorResource(R.color.download_progressbar_progress),
        trackColor = colorResource(R.color.download_progressbar_background),
        strokeCap = StrokeCap.Square,
        gapSize = 0.dp,
        drawStopIndicator = {},
    )
}
