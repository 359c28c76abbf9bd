package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource as psiLottie
import huozhongvpn.composeapp.generated.resources.DrawableResources
import huozhongvpn.composeapp.generated.resources.DrawableResources2
import huozhongvpn.composeapp.generated.resources.FlagFieldsE

/**
 * Content of the excluded apps card: a header with the number of selected apps and,
 * when expanded, a search field (plus a file explorer button on Windows).
 */
@Composable
private fun ColumnScope.appsCard(
    f: Float,
    expanded: Boolean,
    dark: Boolean,
    ro: String,
    appItems: List<*>,
    vm: SplitTunnelingViewModel,
    searchQuery: String,
    onSearchChange: (String) -> Unit
) {
    // Every size is multiplied by f, so the whole card scales together. For example, f = 1.5 gives
    // 30dp horizontal and 27dp vertical padding.
    val padH  = 20.dp * f
    val padV  = (18 * f).dp
    val iconSm= 26.dp * f
    val iconXs= 18.dp * f

    Column(
        modifier = Modifier
            .padding(horizontal = padH, vertical = padV)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = psiLottie(DrawableResources.appsIcon),
                contentDescription = null,
                modifier = Modifier.size(iconSm),
                tint = Color(0xFFFF8C00)
            )
            Spacer(Modifier.width(16.dp * f))
            // Weight 1f makes the title column take the leftover width, which keeps the expand
            // icon at the right edge.
            Column(Modifier.weight(1f)) {
                Text(
                    Strings.manageExcludedApps(ro),
                    style = TextStyle(
                        color = if (dark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 20.sp * f, fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(ro)
                    )
                )
                Spacer(Modifier.height(8.dp * f))
                // The count is the size of appItems and is shown whether or not the card is
                // expanded.
                Text(
                    "${appItems.size} ${Strings.appsSelected(ro)}",
                    style = TextStyle(color=Color(0xFF8C8B8B), fontSize=16.sp * f, fontWeight=FontWeight.Normal, fontFamily=getFontForLocale(ro))
                )
            }
            // This icon only reflects the expanded state. It has no click handler of its own.
            Icon(
                painter = if (expanded) psiLottie(DrawableResources.collapseIcon) else psiLottie(DrawableResources.expandIcon),
                contentDescription = if (expanded) "Collapse" else "Expand",
                modifier = Modifier.size(iconXs),
                tint = Color(if (dark) 0xFFAEAEAE else 0xFFA5A5A5)
            )
        }
        // The search row is only composed while expanded. The query comes from the caller, so it
        // survives collapsing the card.
        if (expanded) {
            Spacer(Modifier.height(12.dp * f))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Clip comes before background so the fill keeps the rounded corners. Padding
                // comes last so it insets the icon and field from the border.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(if (dark) 0xFF3F342E else 0xFFF8F8F8), RoundedCornerShape(8.dp))
                        .border(0.5.dp, Color(if (dark) 0xFF483D37 else 0xFFE6E2E2), RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp * f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = psiLottie(FlagFieldsE.searchIcon),
                        contentDescription = "Search Icon",
                        modifier = Modifier.size(16.dp),
                        tint = Color(if (dark) 0xFFA1A1A1 else 0xFF989898)
                    )
                    Spacer(Modifier.width(10.dp * f))
                    // The decoration box must always call inner(). Without it the editable text is
                    // not drawn, so the placeholder only overlays it.
                    BasicTextField(
                        value = searchQuery,
                        onValueChange = onSearchChange,
                        textStyle = TextStyle(color = if (dark) Color(0xFFDBD6CE) else Color(0xFF374151), fontSize = 14.sp * f, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(ro)),
                        singleLine = true,
                        cursorBrush = SolidColor(if (dark) Color(0xFFDBD6CE) else Color(0xFF374151)),
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                        decorationBox = { inner ->
                            // Placeholder shown while the query is empty
                            if (searchQuery.isEmpty()) {
                                Text(
                                    Strings.searchApps(ro),
                                    style = TextStyle(
                                        color = Color(if (dark) 0xFFA1A1A1 else 0xFF989898),
                                        fontSize = 16.sp * f,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(ro)
                                    )
                                )
                            }
                            inner()
                        }
                    )
                }
                // This is an exact string match, so any other deviceOS value hides the file
                // explorer button.
                if (getDeviceInfo().deviceOS == "Windows") {
                    Spacer(modifier = Modifier.width(16.dp * f))
                    Icon(
                        painter = psiLottie(DrawableResources2.resourceItem15),
                        contentDescription = "File Explorer",
                        modifier = Modifier.size(iconSm).clickable {
                            vm.openFileExplorer()
                        },
                        tint = Color(0xFFFF8C00)
                    )
                }
            }
        } else {
            // The zero-height spacer adds no size, so a collapsed card ends right after the header
            // row.
            Spacer(Modifier.height(0.dp))
        }
    }
}
