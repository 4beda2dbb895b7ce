package at.apa.pdfwlclient.ui.dorlanor

import model.ArticleChip
import tiles.ArticleTileSection
import tiles.SectionTab

/** The state of the tiles screen: [Loading] until the issue is read, then [Loaded]. */
sealed class DorlaNorUiState {

    data object Loading : DorlaNorUiState()

    /**
     * What the list parts read of a loaded issue: [e] the header logo URL, [g] the index of a
     * section's header among the section rows, [i] the tabs, [k] whether tiles show their lead.
     */
    abstract class Data : DorlaNorUiState() {
        abstract fun e(): String?
        abstract fun g(key: String): Int
        abstract fun i(): List<ArticleChip>
        abstract fun k(): Boolean
    }

    data class Loaded(
        val issueName: String,
        val issueTitle: String?,
        val logoUrl: String?,
        val selectedSectionId: String?,
        val showLead: Boolean,
        val sections: List<ArticleTileSection>,
        val sectionTabs: List<SectionTab>,
        val sectionPins: List<String>,
    ) : Data() {
        override fun e(): String? = logoUrl

        /** Each section takes its header row and its item rows; -1 when no section has id [key]. */
        override fun g(key: String): Int {
            var index = 0
            for (section in sections) {
                if (section.id == key) return index
                index += 1 + section.items.size
            }
            return -1
        }

        override fun i(): List<ArticleChip> = sectionTabs

        override fun k(): Boolean = showLead
    }
}
