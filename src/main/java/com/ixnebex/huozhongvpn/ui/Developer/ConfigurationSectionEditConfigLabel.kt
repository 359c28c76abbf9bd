package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings

// 编辑配置按钮
internal fun ConfigurationSectionEditConfigLabel(
    scale: Float,
    currentLocale: State<String>
): @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.editConfig(currentLocale.value),
        fontSize = (14 * scale).sp,
        fontWeight = FontWeight.Medium
    )
}
