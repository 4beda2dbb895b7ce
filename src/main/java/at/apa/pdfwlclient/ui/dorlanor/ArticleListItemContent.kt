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
        // Chips are matched by id, not by identity, so a different instance with the same id
        // still shows as selected.
        val selected: Boolean = selectedChip.id == chip.id
        singleChip(chip, selected, onClick)
    }
}
