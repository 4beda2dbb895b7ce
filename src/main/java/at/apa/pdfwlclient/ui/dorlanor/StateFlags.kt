/*
 * Small wrappers that read or write a Compose state holder handed in by the screen, so list parts
 * can change shared screen state without owning it.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import model.ArticleChip

// Getters and setters of the screen's states, as the list parts call them.

internal fun setSheetFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Used to close the edit-pins dialog.
 */
internal fun setOverlayVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setMenuExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setPinnedFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Whether a programmatic scroll is running (the flag [setPinnedFlag] sets). */
internal fun isOverlayVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun setSelectedChip(state: MutableState<ArticleChip?>, chip: ArticleChip) { state.value = chip }

/**
 * Throws NullPointerException while no chip is set; tilesList sets one right after its first
 * composition.
 */
internal fun getSelectedChip(state: MutableState<ArticleChip?>): ArticleChip = state.value!!

/** The height in px of the sticky section header, which a scroll to a section leaves free. */
internal fun getSelectedIndex(state: MutableIntState): Int = state.intValue
