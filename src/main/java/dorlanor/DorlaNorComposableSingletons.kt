/*
 * Holds fixed composable lambdas for a toolbar: its action icons, and the label and trailing icon
 * of an edit-pins menu item. Because they are object-level values, each caller passes the same
 * lambda instance every time. Each lambda resolves its drawable, string and colour resources only
 * when it is invoked, so it must run inside a composition.
 */
package dorlanor

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.apa.pdfwlclient.whitelabel.R

object DorlaNorComposableSingletons {
    /**
     * The toolbar icons all share the toolbar_icon_tint colour, so changing that one resource
     * recolours the PDF reader, search, back and overflow icons together.
     */
    val pdfReaderIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dorlanor_menu_pdfreader),
            contentDescription = stringResource(R.string.dorlanor_menu_pdfreader),
            tint = colorResource(id = R.color.toolbar_icon_tint)
        )
    }

    val searchIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dorlanor_menu_search),
            contentDescription = stringResource(R.string.dorlanor_menu_search),
            tint = colorResource(id = R.color.toolbar_icon_tint)
        )
    }

    /**
     * This icon uses the Material auto-mirrored arrow, which flips in right-to-left layouts. Its
     * content description is a literal string rather than a string resource.
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = colorResource(id = R.color.toolbar_icon_tint)
        )
    }

    val overflowIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dorlanor_menu_overflow),
            contentDescription = stringResource(R.string.dorlanor_menu_overflow),
            tint = colorResource(id = R.color.toolbar_icon_tint)
        )
    }

    /**
     * The 32 dp end padding keeps a gap between the label and the icon placed after it.
     */
    val menuItemText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.dorlanor_menu_edit_pins),
            modifier = Modifier.padding(end = 32.dp),
            color = colorResource(id = R.color.toolbar_overflow_text),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * The tint is toolbar_overflow_text, the same colour as menuItemText, so the icon matches the
     * label rather than the toolbar icons. It also reuses the edit-pins string as its description.
     */
    val menuItemTrailingIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dorlanor_pins_dialog_24),
            contentDescription = stringResource(id = R.string.dorlanor_menu_edit_pins),
            tint = colorResource(id = R.color.toolbar_overflow_text)
        )
    }
}
