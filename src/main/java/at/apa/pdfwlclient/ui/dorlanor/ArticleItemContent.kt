/*
 * Renders one lazy-list row by choosing the composable that matches the ArticleTileItem subtype
 * stored at the given index. The items, UI state, click callback, modifier and ads flag are fixed
 * when the object is built, and Compose then calls invoke once per index. Every interactive row
 * gets the same onItemClick. The ads branch turns adsFlag into a callback so the web view can
 * write back into the caller's state.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorUiState.Data
import model.ArticleTileItem

class ArticleItemContent(
    private val items: List<ArticleTileItem>,
    private val uiState: Data,
    private val onItemClick: (WidgetType) -> Unit,
    private val modifier: Modifier,
    private val adsFlag: MutableState<Boolean>
) {
    /**
     * Index must lie within items, since items[index] throws IndexOutOfBoundsException for any
     * other value.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The four tile rows all get the same uiState.showLead value, so every row in the list
        // shares one lead setting.
        when (val item = items[index]) {
            is ArticleTileItem.Large -> {
                largeImageTileRow(
                    showLead = uiState.showLead,
                    tiles = item.tiles,
                    onItemClick = onItemClick
                )
            }

            is ArticleTileItem.Medium -> {
                mediumImageTilesRow(
                    showLead = uiState.showLead,
                    tiles = item.tiles,
                    onItemClick = onItemClick
                )
            }

            is ArticleTileItem.Small -> {
                smallImageTilesRow(
                    showLead = uiState.showLead,
                    tiles = item.tiles,
                    onItemClick = onItemClick
                )
            }

            is ArticleTileItem.Text -> {
                textTilesRow(
                    showLead = uiState.showLead,
                    tiles = item.tiles,
                    onItemClick = onItemClick
                )
            }

            is ArticleTileItem.OtherArticles -> {
                // Other-articles and other-issues tiles take no lead flag, unlike the tile rows
                // above.
                otherArticlesTile(
                    otherArticlesList = item.tiles,
                    onItemClick = onItemClick
                )
            }

            is ArticleTileItem.OtherIssues -> {
                otherIssuesTile(
                    otherIssuesList = item.cards,
                    onItemClick = onItemClick
                )
            }

            is ArticleTileItem.Ads -> {
                // remember has no keys, so the BooleanStateSetter made on the first composition is
                // kept and stays bound to that first adsFlag even if a later instance passes
                // another state.
                AdsWebView(
                    item = item,
                    onItemClick = onItemClick,
                    onAdsWebViewFlag = remember { BooleanStateSetter(adsFlag) }
                )
            }

            is ArticleTileItem.Spacer -> {
                // Fixed 60 dp gap that ignores the class's modifier.
                Spacer(modifier = Modifier.height(60.dp))
            }

            is ArticleTileItem.IssueEnd -> {
                // Only the issue-end branch receives the class's modifier and the whole uiState.
                issueEnd(
                    modifier = modifier,
                    uiState = uiState
                )
            }
        }
    }
}
