/*
 * Fills a row-scoped button with a trash icon, an 8dp gap and the Strings.clearUrls caption for
 * the current locale; the icon size, gap and font size all use the same scale, so they grow
 * together.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ui.theme.Strings

@Composable
internal fun RowScope.ClearUrlsButtonContent(
    scale: Float,
    currentLocale: State<String>
) {
    // 清除图标
    Icon(
        painter = painterResource(R.drawable.fabase_svg_delete_vector__trash__24027483),
        contentDescription = null,
        modifier = Modifier.size(18.dp * scale)
    )
    // With a scale of 2, the icon is 36dp, this gap is 16dp and the text is 28sp, so the
    // proportions stay the same.
    Spacer(modifier = Modifier.width(8.dp * scale))
    // The icon has a null content description, so this caption is the only readable label the
    // button has.
    Text(
        Strings.clearUrls(currentLocale.value),
        fontSize = 14.sp * scale,
        fontWeight = FontWeight.Medium,
    )
}
