/*
 * Lays out the inside of a button row: an edit icon, a gap and a medium-weight label, with every
 * size multiplied by scale so the parts grow or shrink together.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_edit
import org.jetbrains.compose.resources.painterResource

@Composable
fun RowScope.DbHistoryEditButtonContent(scale: Float, currentLocale: State<String>) {
    // With scale 1.5 the icon becomes 16 × 1.5 = 24dp; scale 1 keeps the 16dp base.
    Icon(
        painter = painterResource(Res.drawable.ic_edit),
        contentDescription = "Edit",
        modifier = Modifier.size(16.dp * scale)
    )
    Spacer(modifier = Modifier.width(8.dp * scale))
    // The label uses the delete-all-history string for the current locale, and reading
    // currentLocale.value here makes it recompose when the locale changes.
    Text(
        text = Strings.deleteAllHistory(currentLocale.value),
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp * scale
    )
}
