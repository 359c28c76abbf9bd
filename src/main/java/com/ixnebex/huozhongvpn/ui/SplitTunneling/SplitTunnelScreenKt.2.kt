package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// Label of the apply button, scaled by the font size factor
@Composable
private fun RowScope.applyButtonLabel(
    localeTag: String,
    fontSize: Float
) {
    // fontSize is a scale factor on 18.sp, so 1.2 gives 21.6.sp.
    Text(
        text = Strings.applySettings(localeTag),
        style = TextStyle(
            fontSize = 18.sp * fontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(localeTag)
        )
    )
}

/**
 * This click goes to HomeViewModel, not the SplitTunnelingViewModel used by the app lists.
 */
private fun applyButtonOnClick(viewModel: HomeViewModel) {
    viewModel.onApplySettingsClick()
}

/**
 * Shows a header card that toggles expansion. When expanded, it shows either a loading animation
 * or the selected and unselected app cards.
 */
@Composable
private fun AppsCard(
    allowExpanded: Boolean,
    onAllowToggle: (Boolean) -> Unit,
    searchApps: String,
    onSearchAppsChange: (String) -> Unit,
    selectedApps: Pair<List<String>, List<String>>,
    textColor: Color,
    isDarkTheme: Boolean,
    fontSize: Float,
    localeTag: String,
    viewModel: SplitTunnelingViewModel
) {
    // Destructuring shadows the selectedApps parameter: the pair's first list is the selected apps
    // and its second is the unselected ones.
    val (selectedApps, unselectedApps) = selectedApps
    val isLoading by viewModel.isLoading.collectAsState()

    // 卡片样式定义
    val cardModifier = Modifier.fillMaxWidth()
    val cardShape = RoundedCornerShape(14.dp)
    val cardColors = CardDefaults.cardColors(
        containerColor = if (!isDarkTheme) Color.White else Color(0xFF362C27)
    )
    val cardBorder = androidx.compose.foundation.BorderStroke(
        width = 0.5.dp,
        color = if (!isDarkTheme) com.ixnebex.huozhongvpn.ui.theme.LightE6E2E2 else com.ixnebex.huozhongvpn.ui.theme.Dark483D37
    )
    val cardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp)

    // 第一个卡片：点击切换展开状态
    Card(
        onClick = { onAllowToggle(!allowExpanded) },
        modifier = cardModifier,
        shape = cardShape,
        colors = cardColors,
        elevation = cardElevation,
        border = cardBorder
    ) {
        // Clicking this header card passes !allowExpanded to onAllowToggle, so the caller owns the
        // expanded state and must feed the new value back.
        appsCardToggleContent(
            fontSize,
            allowExpanded,
            isDarkTheme,
            localeTag,
            selectedApps,
            viewModel,
            searchApps,
            onSearchAppsChange
        )
    }

    // 展开时显示的内容
    if (allowExpanded) {
        // While loading, only the animation shows and neither list card is drawn. Collecting
        // isLoading with collectAsState recomposes this when the view model's flow changes.
        if (isLoading) {
            // 加载中显示加载动画
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                LoadingAnimation()
            }
        } else {
            // 已选应用卡片
            if (selectedApps.isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))

                Card(
                    modifier = cardModifier,
                    shape = cardShape,
                    colors = cardColors,
                    elevation = cardElevation,
                    border = BorderStroke(0.5.dp, if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2))
                ) {
                    cardContentLambda(
                        fontSize,
                        localeTag,
                        isDarkTheme,
                        selectedApps,
                        viewModel
                    )
                }
            } else {
                // With no selected apps, this zero-height spacer replaces the card and its 10.dp
                // gap, so only the spacer below separates the header from the unselected list.
                Spacer(modifier = Modifier.height(0.dp))
            }
            Spacer(modifier = Modifier.height(10.dp))
            // 未选应用卡片
            Card(
                modifier = cardModifier,
                shape = cardShape,
                colors = cardColors,
                elevation = cardElevation,
                border = BorderStroke(0.5.dp, if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2))
            ) {
                cardListLambda(
                    fontSize,
                    localeTag,
                    isDarkTheme,
                    unselectedApps,
                    textColor,
                    viewModel
                )
            }
        }
    }
}
