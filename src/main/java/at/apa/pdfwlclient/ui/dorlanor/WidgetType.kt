/*
 * Events that rows, chips and headers send up. The screen handles header events itself, and the
 * activity turns taps into navigation.
 */
package at.apa.pdfwlclient.ui.dorlanor

import tiles.ArticleTileData
import tiles.IssueCard

/** What the parts of the tiles screen report to the screen (taps on headers, tabs, tiles, cards). */
sealed class WidgetType {
    /** The header of the pinned section [sectionName] was tapped: unpin it. */
    data class IssueOpenResult(val sectionName: String) : WidgetType()

    /** The header of the unpinned section [sectionName] was tapped: pin it. */
    data class IssueClosedResult(val sectionName: String) : WidgetType()

    /** The section [sectionId] became the selected tab. */
    data class SectionSelected(val sectionId: String) : WidgetType()

    /**
     * Opens the article reader in the tile's owning issue, or in the screen's issue when the tile
     * has none.
     */
    data class ArticleClick(val tile: ArticleTileData) : WidgetType()

    /**
     * Opens the PDF reader at the card's page.
     */
    data class IssueCardClick(val card: IssueCard) : WidgetType()
}

/** What the screen's web content reports: a link to open outside the list. */
sealed class DorlaNorEvent : WidgetType() {
    /**
     * A subclass of WidgetType, so it travels through the same callbacks as the taps.
     */
    data class OpenUrl(val url: String) : DorlaNorEvent()
}
