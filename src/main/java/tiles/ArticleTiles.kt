/*
 * Holds the data that the tiles screen's ViewModel builds: sections with their tabs, each section
 * a list of rows, and each row a kind of layout with its article tiles or issue cards. Every row
 * keeps its section id, and toTileItem in the model package turns rows into what the list draws.
 * Sections are tile sections and unpinned by default.
 */
package tiles

import at.apa.pdfwlclient.ui.dorlanor.WidgetType

/** What a section of the tiles screen holds: article tiles, or the cards of the issue's supplements. */
enum class ArticleSectionType { TileSection, PDFSection }

/** An article shown as a tile: its news item, texts and the file name of its image. */
data class ArticleTileData(
    val newsItemId: String,
    val owningIssueId: String?,
    val title: String,
    val lead: String,
    val imageFilename: String?,
)

/** A supplement of the issue, shown as a card with the thumbnail of its first page. */
data class IssueCard(val issueName: String, val pageId: String, val thumbnailPath: String, val lastModified: Long)

/** A tab (chip) of the tiles screen; [id] is the id of its section, [selectedEvent] the event of selecting it. */
data class SectionTab(val id: String, val name: String, val isPinned: Boolean = false, val pageId: String? = null) {
    /**
     * Builds a new event on each call, carrying this tab's id.
     */
    fun selectedEvent(): WidgetType = WidgetType.SectionSelected(id)
}

/** A section of the tiles screen with its rows; [name] is the pin key. */
data class ArticleTileSection(
    val id: String,
    val name: String,
    val pageId: String? = null,
    val items: List<ArticleTileRow>,
    val type: ArticleSectionType = ArticleSectionType.TileSection,
    val isPinned: Boolean = false,
)

/** A row of a section as the ViewModel builds it. */
sealed class ArticleTileRow {
    /**
     * Every row, of whatever kind, states which section it belongs to.
     */
    abstract val sectionId: String

    data class SingleImage(override val sectionId: String, val items: List<ArticleTileData>) : ArticleTileRow()
    data class DoubleImage(override val sectionId: String, val items: List<ArticleTileData>) : ArticleTileRow()
    data class MultiImage(override val sectionId: String, val items: List<ArticleTileData>) : ArticleTileRow()
    data class Text(override val sectionId: String, val items: List<ArticleTileData>) : ArticleTileRow()
    data class Remaining(override val sectionId: String, val items: List<ArticleTileData>) : ArticleTileRow()
    /**
     * Carries the supplement cards that a PDF section shows, instead of tiles.
     */
    data class IssueCards(override val sectionId: String, val cards: List<IssueCard>) : ArticleTileRow()
    data class Ad(override val sectionId: String, val url: String, val height: Int) : ArticleTileRow()
    /**
     * Divider and Footer carry nothing but their section id.
     */
    data class Divider(override val sectionId: String) : ArticleTileRow()
    data class Footer(override val sectionId: String) : ArticleTileRow()
}
