package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings

// 显示IP的按钮
internal fun ConfigurationSectionUseIpLabel(
    scale: Float,
    currentLocale: State<String>
): @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.use(currentLocale.value) + "127.0.0.1",
        fontSize = (12 * scale).sp,
        fontWeight = FontWeight.Medium
    )
}
