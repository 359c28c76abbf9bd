package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.down
import huozhongvpn.composeapp.generated.resources.up

// ── 档次分类下拉按钮 ──
@Composable
fun TierCategoryDropdownButton(isDark: Boolean, scale: Float, currentLocale: String, selectedOption: String, expanded: Boolean, onToggle: () -> Unit) {
 // Padding comes after clickable, so the vertical padding is part of the tap area. Horizontal
 // padding is zero so the text lines up with the content edge.
 Row(
 modifier = Modifier
 .wrapContentWidth().clip(RoundedCornerShape(6.dp))
 .clickable(onClick = onToggle)
 .padding(vertical = 8.dp * scale, horizontal = 0.dp),
 verticalAlignment = Alignment.CenterVertically
 ) {
 Text(
 text = selectedOption,
 style = TextStyle(
 fontSize = (16 * scale).sp,
 color = if (isDark) Color.White else Color(0xFF1A1A1A),
 fontWeight = FontWeight.Medium,
 fontFamily = getFontForLocale(currentLocale)
 )
 )
 Spacer(modifier = Modifier.width(5.dp * scale))
 // The arrow points up while the menu is open.
 Icon(
 painter = if (expanded) painterResource(Res.drawable.up) else painterResource(Res.drawable.down),
 contentDescription = "Dropdown",
 modifier = Modifier.size(16.dp * scale),
 tint = if (isDark) Color.White else Color(0xFF1A1A1A)
 )
 }
}

// ── 档次分类下拉菜单 ──
@Composable
fun TierCategoryDropdownMenu(isDark: Boolean, scale: Float, currentLocale: String, selectedOption: String, onOptionSelected: (String) -> Unit, onDismiss: () -> Unit, menuOffset: Dp) {
 // Matching is by exact string, so selectedOption must come from these same Strings calls with the
 // same locale. Otherwise it is not filtered out and the list shows three rows.
 val options = listOf(Strings.invitationHistory(currentLocale), Strings.earningsHistory(currentLocale))
 // The selected option is always listed first
 val displayOptions = listOf(selectedOption) + options.filter { it != selectedOption }
 // This full-screen layer closes the menu on any tap outside the rows, with no ripple. Row taps
 // are consumed by their own clickable and only call onOptionSelected.
 Box(modifier = Modifier.fillMaxSize().clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss), contentAlignment = Alignment.TopStart) {
 Column(
 modifier = Modifier
 .align(Alignment.TopStart)
 .offset(y = (-16).dp * scale)
 .padding(start = menuOffset)
 .wrapContentWidth().clip(RoundedCornerShape(6.dp))
 .background(if (isDark) Color(0xFF3F342E) else Color.White)
 .padding(horizontal = 8.dp * scale, vertical = 8.dp * scale),
 verticalArrangement = Arrangement.Top
 ) {
 displayOptions.forEachIndexed { index, option ->
 Row(
 modifier = Modifier.wrapContentWidth().clickable { onOptionSelected(option) },
 verticalAlignment = Alignment.CenterVertically
 ) {
 Text(
 text = option,
 style = TextStyle(
 fontSize = (16 * scale).sp,
 color = if (option == selectedOption) { if (isDark) Color.White else Color(0xFF1A1A1A) } else { if (isDark) Color(0xFF858585) else Color(0xFFC2C2C2) },
 fontWeight = FontWeight.Medium,
 fontFamily = getFontForLocale(currentLocale)
 ),
 modifier = Modifier.padding(horizontal = 12.dp * scale, vertical = (10 * scale).dp)
 )
 }
 // 分隔线（除了最后一项）
 val lineWidth = if (currentLocale == "en") { Modifier.width(140.dp * scale) } else { Modifier.width(100.dp * scale) }
 if (index < displayOptions.size - 1) {
 HorizontalDivider(
 modifier = lineWidth,
 thickness = 0.5.dp,
 color = if (isDark) Color(0xFF5A4D44) else Color(0xFFF0F0F0)
 )
 }
 }
 }
 }
}
