/*
 * Shows the issue logo as a full-width header item in a lazy list, loading it asynchronously with
 * Coil and fading it in once it arrives.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorUiState.Data
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.svg.SvgDecoder

internal class HeaderImageItem(
    private val state: Data,
) {

    companion object {
        /**
         * Built once and shared by every instance. Padding comes before height, so the 60 dp image
         * area sits below 32 dp of top padding, 92 dp in all, and the row keeps that height while
         * the image loads.
         */
        private val HEADER_IMAGE_MODIFIER =
            Modifier
                .fillMaxWidth()
                .padding(top = 32.dp)
                .height(60.dp)
    }

    /**
     * An extension on LazyItemScope, so it can only be called inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Item() {
        // Whatever state.logoUrl holds goes in as the request data and is decoded with Coil's SVG
        // decoder; the null contentDescription marks it as decorative.
        AsyncImage(
            model = ImageRequest
                .Builder(LocalContext.current)
                .data(state.logoUrl)
                .decoderFactory(SvgDecoder.Factory())
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = HEADER_IMAGE_MODIFIER,
        )
    }

}
