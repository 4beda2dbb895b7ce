/*
 * Holds what the tiles screen draws: a Loading marker with no data, then a Loaded value with the
 * issue's texts, sections, tabs and pins.
 */
package at.apa.pdfwlclient.ui.dorlanor

import model.ArticleChip
import tiles.ArticleTileSection
import tiles.SectionTab

/** The state of the tiles screen: [Loading] until the issue is read, then [Loaded]. */
sealed class DorlaNorUiState {

    /**
     * A single object, so the screen can test for it with an is check.
     */
    data object Loading : DorlaNorUiState()

    /**
     * What the list parts read of a loaded issue: [logoUrl] the header logo URL, [sectionRowIndex]
     * the index of a section's header among the section rows, [sectionTabs] the tabs, [showLead]
     * whether tiles show their lead.
     */
    abstract class Data : DorlaNorUiState() {
        abstract val logoUrl: String?
        abstract fun sectionRowIndex(key: String): Int
        abstract val sectionTabs: List<ArticleChip>
        abstract val showLead: Boolean
    }

    data class Loaded(
        val issueName: String,
        val issueTitle: String?,
        override val logoUrl: String?,
        val selectedSectionId: String?,
        override val showLead: Boolean,
        val sections: List<ArticleTileSection>,
        override val sectionTabs: List<SectionTab>,
        val sectionPins: List<String>,
    ) : Data() {
        /** Each section takes its header row and its item rows; -1 when no section has id [key]. */
        override fun sectionRowIndex(key: String): Int {
            var index = 0
            for (section in sections) {
                if (section.id == key) return index
                // Each earlier section adds its header plus its items. With sections of 3, 2 and 4
                // items, the sections start at rows 0, 4 and 7.
                index += 1 + section.items.size
            }
            return -1
        }
    }
}
