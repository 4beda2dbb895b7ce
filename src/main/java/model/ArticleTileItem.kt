/*
 * Defines the rows the tiles list draws, and maps each row the ViewModel builds onto one of them
 * with toTileItem, dropping the section id that every ArticleTileRow carries. The typealiases let
 * list code use the ViewModel's section and tab types under its own names. SingleImage,
 * DoubleImage and MultiImage rows become Large, Medium and Small, ads keep their URL and height,
 * and Divider and Footer become the shared Spacer and IssueEnd objects.
 */
package model

import rows.ArticleTilesRow
import tiles.ArticleTileData
import tiles.ArticleTileRow
import tiles.IssueCard

/** The tab (chip) of a section: the ViewModel's [tiles.SectionTab]. */
typealias ArticleChip = tiles.SectionTab

/** A section of the tiles list: the ViewModel's [tiles.ArticleTileSection]. */
typealias ArticleTileSection = tiles.ArticleTileSection

/** A row of the tiles list as ArticleItemContent draws it, with its tiles or cards. */
sealed class ArticleTileItem {
    class Large(val tiles: List<ArticleTileData>) : ArticleTileItem()
    class Medium(val tiles: List<ArticleTileData>) : ArticleTileItem()
    class Small(val tiles: List<ArticleTileData>) : ArticleTileItem()
    class Text(val tiles: List<ArticleTileData>) : ArticleTileItem()
    class OtherArticles(val tiles: List<ArticleTileData>) : ArticleTileItem()
    class OtherIssues(val cards: List<IssueCard>) : ArticleTileItem()
    /**
     * Ads is a data class, so two ad rows with the same URL and height are equal; being an
     * ArticleTilesRow.Ads, it can go straight to the ad view.
     */
    data class Ads(override val url: String, override val height: Int) : ArticleTileItem(), ArticleTilesRow.Ads
    /**
     * Spacer and IssueEnd carry no data, so one shared object serves every divider and footer.
     */
    data object Spacer : ArticleTileItem()
    data object IssueEnd : ArticleTileItem()
}

/** The one place where a row the ViewModel builds becomes the row the list draws. */
fun ArticleTileRow.toTileItem(): ArticleTileItem = when (this) {
    is ArticleTileRow.SingleImage -> ArticleTileItem.Large(items)
    is ArticleTileRow.DoubleImage -> ArticleTileItem.Medium(items)
    is ArticleTileRow.MultiImage -> ArticleTileItem.Small(items)
    is ArticleTileRow.Text -> ArticleTileItem.Text(items)
    is ArticleTileRow.Remaining -> ArticleTileItem.OtherArticles(items)
    is ArticleTileRow.IssueCards -> ArticleTileItem.OtherIssues(cards)
    is ArticleTileRow.Ad -> ArticleTileItem.Ads(url, height)
    is ArticleTileRow.Divider -> ArticleTileItem.Spacer
    is ArticleTileRow.Footer -> ArticleTileItem.IssueEnd
}
