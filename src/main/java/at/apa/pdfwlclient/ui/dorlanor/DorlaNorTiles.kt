/*
 * Stateless Compose pieces for the tiles list: tile rows in four image sizes sharing one row
 * layout, the other-articles list, the row of supplement cards, the issue end, the sticky section
 * headers and the chips. Each tap becomes a WidgetType value passed to the given click callback,
 * so the caller decides what happens. Tile images are looked up as files in the issue's directory
 * on disk, while card thumbnails and the logo are loaded through Coil.
 */
package at.apa.pdfwlclient.ui.dorlanor

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.whitelabel.R
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.svg.SvgDecoder
import java.io.File
import model.ArticleChip
import model.ArticleTileItem
import model.ArticleTileSection
import tiles.ArticleTileData
import tiles.IssueCard

// The rows, headers and chips of the tiles screen. showLead (Data.showLead) says whether the
// tiles show their lead.

@Composable
fun largeImageTileRow(showLead: Boolean, tiles: List<ArticleTileData>, onItemClick: (WidgetType) -> Unit) =
    tilesRow(tiles, showLead, 200.dp, onItemClick)

/**
 * The same row as the large tiles, with 130dp images instead of 200dp.
 */
@Composable
fun mediumImageTilesRow(showLead: Boolean, tiles: List<ArticleTileData>, onItemClick: (WidgetType) -> Unit) =
    tilesRow(tiles, showLead, 130.dp, onItemClick)

/**
 * The smallest images, 90dp high.
 */
@Composable
fun smallImageTilesRow(showLead: Boolean, tiles: List<ArticleTileData>, onItemClick: (WidgetType) -> Unit) =
    tilesRow(tiles, showLead, 90.dp, onItemClick)

/**
 * Passing null as the height drops the image, leaving only the title and the lead.
 */
@Composable
fun textTilesRow(showLead: Boolean, tiles: List<ArticleTileData>, onItemClick: (WidgetType) -> Unit) =
    tilesRow(tiles, showLead, null, onItemClick)

/** The tiles side by side in equal widths; with [imageHeight] null they show no image. */
@Composable
private fun tilesRow(tiles: List<ArticleTileData>, showLead: Boolean, imageHeight: Dp?, onItemClick: (WidgetType) -> Unit) {
    // Each tile gets weight 1, so the width splits evenly. On a 360dp screen, 344dp remain after
    // the padding; minus two 8dp gaps, each of three tiles gets about 109dp.
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (tile in tiles) {
            // The whole column is the tap target; clickable comes before the padding, so the
            // padded area responds too.
            Column(Modifier.weight(1f).clickable { onItemClick(WidgetType.ArticleClick(tile)) }.padding(vertical = 8.dp)) {
                // When no image file is found, tileImage draws nothing and keeps no height, so
                // tiles in one row can start their titles at different heights.
                if (imageHeight != null) tileImage(tile, Modifier.fillMaxWidth().height(imageHeight))
                Text(tile.title, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color.Black, maxLines = 3, overflow = TextOverflow.Ellipsis)
                // An empty lead is skipped even with showLead on, so no blank text takes up space.
                if (showLead && tile.lead.isNotEmpty()) {
                    Text(tile.lead, fontSize = 14.sp, color = Color.DarkGray, maxLines = 4, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}

/** The tile's image, a file of its issue (in the directory of its page or section). */
@Composable
private fun tileImage(tile: ArticleTileData, modifier: Modifier) {
    val context = LocalContext.current
    // The disk lookup runs once per tile value rather than on every recomposition; without a file,
    // the function returns before drawing anything.
    val file = remember(tile) { tileImageFile(context, tile) } ?: return
    // Crop fills the given width and height and cuts off whatever overflows.
    AsyncImage(model = file, contentDescription = null, contentScale = ContentScale.Crop, modifier = modifier.padding(bottom = 4.dp))
}

private fun tileImageFile(context: Context, tile: ArticleTileData): File? {
    val name = tile.imageFilename ?: return null
    // The directory comes from the app component's file helper, for the tile's owning issue.
    val issueDir = File(APAWlApp.get(context).appComponent().fileUtil.getIssueDirectory(tile.owningIssueId))
    // Looks first in the issue directory, then in each entry directly inside it. listFiles gives
    // null when the path is not a directory, hence orEmpty. Entries that are files only yield
    // paths that never pass isFile. The order of listFiles is unspecified, so if two
    // subdirectories hold the same name, either may win. If name n is missing at the top but
    // present in subdirectory p, the result is p/n.
    return (listOf(issueDir) + issueDir.listFiles().orEmpty()).map { File(it, name) }.firstOrNull { it.isFile }
}

/** The titles of the section's other articles, one a line. */
@Composable
fun otherArticlesTile(otherArticlesList: List<ArticleTileData>, onItemClick: (WidgetType) -> Unit) {
    // A header line, then each title as its own tap target with a hairline under it, the last one
    // included.
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        Text(stringResource(R.string.dorlanor_other_articles_title), fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color.DarkGray)
        for (tile in otherArticlesList) {
            Text(
                tile.title,
                modifier = Modifier.fillMaxWidth().clickable { onItemClick(WidgetType.ArticleClick(tile)) }.padding(vertical = 8.dp),
                fontSize = 16.sp,
                color = Color.Black,
            )
            HorizontalDivider(thickness = Dp.Hairline)
        }
    }
}

/** The supplements of the issue as cards with the thumbnail of their first page. */
@Composable
fun otherIssuesTile(otherIssuesList: List<IssueCard>, onItemClick: (WidgetType) -> Unit) {
    // A plain scrolling row rather than a lazy one, so every card is composed at once.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        for (card in otherIssuesList) {
            // Each card is 120dp wide, with a 120 by 168dp image on light grey that shows where
            // Fit leaves the box empty.
            Column(Modifier.width(120.dp).clickable { onItemClick(WidgetType.IssueCardClick(card)) }) {
                AsyncImage(
                    // The file's time is part of the cache key, so a thumbnail written again is read again.
                    model = ImageRequest.Builder(LocalContext.current).data(File(card.thumbnailPath))
                        .memoryCacheKey("${card.thumbnailPath}@${card.lastModified}").build(),
                    contentDescription = card.issueName,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.width(120.dp).height(168.dp).background(Color.LightGray),
                )
                // Up to two lines of the issue name; longer names are clipped, with no ellipsis.
                Text(card.issueName, fontSize = 14.sp, color = Color.Black, maxLines = 2)
            }
        }
    }
}

/** The end of the issue: its logo and a closing line. */
@Composable
fun issueEnd(modifier: Modifier, uiState: DorlaNorUiState.Data) {
    // Takes the abstract Data, so any loaded state can draw it; without a logo URL, only the
    // closing line shows.
    Column(modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The request decodes the logo with Coil's SVG decoder and draws it 40dp high across the
        // full width.
        uiState.logoUrl?.let { logo ->
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(logo).decoderFactory(SvgDecoder.Factory()).build(),
                contentDescription = null,
                modifier = Modifier.height(40.dp).fillMaxWidth(),
            )
        }
        Text(stringResource(R.string.dorlanor_issue_end), color = Color.Gray, textAlign = TextAlign.Center)
    }
}

/** The sticky header of a section: its name and the button that pins or unpins it. */
@Composable
fun sectionHeader(section: ArticleTileSection, modifier: Modifier, onHeaderClick: () -> Unit) {
    // The white background keeps rows scrolling under the sticky header from showing through, and
    // heading semantics let screen readers jump between sections.
    Row(
        modifier.fillMaxWidth().background(Color.White).padding(start = 16.dp, end = 4.dp).semantics { heading() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(section.name, Modifier.weight(1f), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.Black)
        // The icon, its description and its tint all follow isPinned: accent colour and the unpin
        // text when pinned, grey and the pin text otherwise. What the tap does is left to
        // onHeaderClick.
        IconButton(onClick = onHeaderClick) {
            Icon(
                imageVector = ImageVector.vectorResource(if (section.isPinned) R.drawable.ic_dorlanor_pinned_24 else R.drawable.ic_dorlanor_pin_24),
                contentDescription = stringResource(if (section.isPinned) R.string.dorlanor_unpin_section else R.string.dorlanor_pin_section),
                tint = if (section.isPinned) colorResource(R.color.accent) else Color.Gray,
            )
        }
    }
}

/** The tab of a section; a tap reports the chip's selection event. */
@Composable
fun singleChip(chip: ArticleChip, selected: Boolean, onClick: (WidgetType) -> Unit) {
    // The tap sends chip.selectedEvent(), which the screen matches back to this chip. Pinned chips
    // carry a small pin icon and others carry none.
    FilterChip(
        selected = selected,
        onClick = { onClick(chip.selectedEvent()) },
        label = { Text(chip.name) },
        modifier = Modifier.padding(horizontal = 4.dp),
        leadingIcon = if (chip.isPinned) {
            { Icon(ImageVector.vectorResource(R.drawable.ic_dorlanor_pinned_24), null, Modifier.size(16.dp)) }
        } else null,
    )
}

/** The ad row of the list; its link events go out as the list's item events. */
@Composable
fun AdsWebView(item: ArticleTileItem.Ads, onItemClick: (WidgetType) -> Unit, onAdsWebViewFlag: (Boolean) -> Unit) =
    AdsWebView(adsRow = item, onDorlaNorEvent = onItemClick, disableParentVerticalScroll = onAdsWebViewFlag)
