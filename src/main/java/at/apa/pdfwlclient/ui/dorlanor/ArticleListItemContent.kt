package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import model.ArticleChip

class ArticleListItemContent(
    private val chips: List<ArticleChip>,
    private val selectedChip: ArticleChip,
    private val onClick: (WidgetType) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val chip = chips[index]
        // Chips are matched by b(), not by identity, so a different instance with the same b()
        // still shows as selected.
        val selected: Boolean = selectedChip.b() == chip.b()
        singleChip(chip, selected, onClick)
    }
}
