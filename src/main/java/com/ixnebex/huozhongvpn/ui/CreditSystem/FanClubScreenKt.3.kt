/*
 * Shows the fan club page as one lazy column whose contents depend on the UI state that
 * FanClubViewModel exposes. On first composition the screen asks the view model to load the fan
 * club config; the resulting state flows back through collectAsStateWithLifecycle and triggers
 * recomposition. A Success state shows a points card and a tab row, followed by either the rebate
 * records or an empty placeholder that links to the invite page. An Error state shows a short
 * error label, and any other state shows a loading animation. The language code comes from the
 * user's country and falls back to "en" when the user or the country is null.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.DrawableRegistry
import huozhongvpn.composeapp.generated.resources.DrawableResources2
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import org.koin.compose.viewmodel.koinViewModel
import org.jetbrains.compose.resources.painterResource
import com.ixnebex.huozhongvpn.ui.scaled

// ============ 主屏幕 Composable ============
@Composable
internal fun FanClubScreen(controller: NavController,userItem: UserItem?) {
    // Language code held as state and read by the item content below
    val currentLanguage by rememberUpdatedState(userItem?.country ?: "en")
    // The view model is resolved through Koin, so its lifetime follows the Koin view model scope
    // and not this composable. Reloading the config depends on that instance keeping its state
    // across recompositions.
    val viewModel: FanClubViewModel = koinViewModel()
    // Collection pauses while the lifecycle is below STARTED, so updates to the state are not
    // drawn while the screen is in the background.
    val fanClubUiState by viewModel.fanClubUiState.collectAsStateWithLifecycle()
    // Every size and font size below is multiplied by this factor. For example, with a scale of
    // 1.5 the 60.dp empty-state icon is drawn at 90.dp.
    val scale = rememberScaleFactor()
    // The clipboard is captured here because composition locals can only be read during
    // composition, and the copy lambda passed to each record card runs later, outside composition.
    val clipboardManager = LocalClipboardManager.current
    val isDark = isSystemInDarkTheme()

    // A Unit key makes the effect run once each time the screen enters composition, not on every
    // recomposition. Leaving and returning to the screen fetches the config again.
    LaunchedEffect(Unit) {
        Napier.d("[FanClubScreen] - Loading fan club config once...")
        viewModel.getFanClubConfig()
    }


    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 6.dp.scaled(scale)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The delegated state is copied into a local val so that the when branches can smart-cast
        // it. A property delegate cannot be smart-cast directly.
        when (val uiState = fanClubUiState) {
            is FanClubUiState.Success -> {
                // The header is a single item, so the points card and its spacers scroll together
                // as one block.
                item {
                    Spacer(modifier = Modifier.height(16.dp.scaled(scale)))
                    PointsCard(uiState.config, scale)
                    Spacer(modifier = Modifier.height(8.dp.scaled(scale)))

                }

                item {
                    Spacer(modifier = Modifier.height(8.dp.scaled(scale)))
                    // The code is recomputed here with the same "en" fallback as currentLanguage.
                    TabRow(scale, currentLanguageCode = userItem?.country ?: "en")
                    Spacer(modifier = Modifier.height(16.dp.scaled(scale)))
                }

                // 使用 items 显示返利记录
                if (uiState.config.rebateRecords.isEmpty()) {
                    item {
                        // fillParentMaxSize sizes the placeholder to the visible area of the
                        // LazyColumn, not to the content, so the column below is centred in the
                        // viewport under the header items.
                        Box(
                            modifier = Modifier
                                .fillParentMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The icon, message and button stack vertically and are centred both
                            // ways inside the box.
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                // 图片图标
                                Icon(
                                    painter = painterResource(DrawableRegistry.getGiftsNavSelectedIcon()),
                                    contentDescription = "Back",
                                    modifier = Modifier.size(60.dp * scale),
                                    tint = Color.Unspecified
                                )


                                // This spacing uses the same scale multiplication as the icon, so
                                // the gaps grow with it.
                                Spacer(modifier = Modifier.height(16.dp * scale))

                                // The message text and its font both follow currentLanguage, so a
                                // script-specific font is chosen for the localised string.
                                Text(
                                    text = Strings.emptyTierHistoryText(currentLanguage),
                                    style = TextStyle(
                                        color = if (isDark) Color(0xFFA5A5A5) else Color(
                                            0xFF989898
                                        ),
                                        fontSize = 16.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(currentLanguage)
                                    ),
                                    textAlign = TextAlign.Center
                                )
                                // Modifier order matters on the button row below. Clip and
                                // background come before clickable so the ripple stays inside the
                                // rounded shape, and padding comes after clickable so the padded
                                // area is also tappable.
                                Spacer(modifier = Modifier.height(16.dp * scale))
                                // invite与earn点击
                                Row(
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .clip(
                                            RoundedCornerShape(
                                                8.dp
                                            )
                                        )
                                        .background(Color(0xFFFF6F00), RoundedCornerShape(8.dp))
                                        .clickable {
                                            // Tapping navigates to the "inviteAndEarn" route on
                                            // the controller passed in by the caller.
                                            controller.navigate("inviteAndEarn")
                                        }
                                        .padding(
                                            horizontal = 8.dp * scale,
                                            vertical = 12.dp * scale
                                        ),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // In dark mode the icon and label use a dark tint against the
                                    // orange background, and in light mode they use white.
                                    Icon(
                                        painter = painterResource(DrawableResources2.getResourceItem02()),
                                        contentDescription = "Back",
                                        modifier = Modifier.size(20.dp * scale),
                                        tint = if (isDark) Color(0xFF2E2723) else Color.White
                                    )
                                    // This fixed gap keeps the icon apart from the label and
                                    // scales with the rest of the button.
                                    Spacer(modifier = Modifier.width(5.dp * scale))
                                    // The label is localised through Strings using the same
                                    // language code as the message above.
                                    Text(
                                        text = Strings.fanClubReferButton(currentLanguage),
                                        style = TextStyle(
                                            color = if (isDark) Color(0xFF2E2723) else Color.White,
                                            fontSize = 18.sp * scale,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(currentLanguage)
                                        )
                                    )
                                }
                            }

                        }



                    }
                } else {
                    // Keys let the list keep item state and animate correctly across updates. Ids
                    // must be unique, because LazyColumn rejects duplicate keys at runtime.
                    items(items = uiState.config.rebateRecords, key = { it.id }) { record ->
                        RebateRecordCard(
                            record = record,
                            scale = scale,
                            onCopyClick = { text ->
                                clipboardManager.setText(AnnotatedString(text))
                            },
                            currentLanguageCode = userItem?.country ?: "en"
                        )
                    }


                }

            }
            is FanClubUiState.Error -> {
                // The error branch draws a fixed label across the full width and does not depend
                // on the error's contents.
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The error colour switches between a lighter orange-red for dark mode and
                        // a deeper red for light mode.
                        Text(
                            text = "Error:",
                            style = TextStyle(
                                color = if (isDark) Color(0xFFFF7043) else Color(0xFFD32F2F),
                                fontSize = 16.sp.scaled(scale),
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily.SansSerif
                            )
                        )
                    }
                }
            }
            else -> {
                // This branch handles every state other than Success and Error.
                item{
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The log call sits inside the item content, so it fires on each
                        // composition of this item, not only once.
                        Napier.d("[FanClubScreen] - Showing LoadingAnimation")
                        // The spinner size scales with the factor, so a scale of 2 draws it at
                        // 100.dp.
                        LoadingAnimation(
                            size = 50.dp * scale
                        )
                    }
                }
            }
        }
    }

}
