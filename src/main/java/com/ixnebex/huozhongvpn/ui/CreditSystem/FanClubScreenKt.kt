package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.InviteeNameState
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_adapter_back_linear_24_regular
import huozhongvpn.composeapp.generated.resources.ic_adapter_info_linear_24_regular
import huozhongvpn.composeapp.generated.resources.one_nack
import huozhongvpn.composeapp.generated.resources.placeholder_text
import huozhongvpn.composeapp.generated.resources.placeholder_text_en
import huozhongvpn.composeapp.generated.resources.placeholder_text_light
import huozhongvpn.composeapp.generated.resources.placeholder_text_light_en
import huozhongvpn.composeapp.generated.resources.three_nack
import huozhongvpn.composeapp.generated.resources.two_nack
import org.jetbrains.compose.resources.painterResource

// Top bar of the fan club screen: gradient header with title, fan count, inviter line,
// invite button and tier selection, followed by the fans/credits cards and the two dropdowns.
@Composable
fun FanClubScreenTopBar(
    fanClubViewModel: FanClubViewModel,
    navController: NavController,
    onClick: () -> Unit,
    isDarkMode: Boolean,
    currentLocale: String,
    zoomLevel: Float,
    title: String,
    selectedTierCategory: Int,
    onTierSelected: (String) -> Unit,
    showInviteDialog: Boolean,
    isTierCategoryMenuExpanded: Boolean,
    isRangesMenuExpanded: Boolean,
    onTierDropdownToggle: () -> Unit,
    onRangeDropdownToggle: () -> Unit,
    selectedTierOption: String,
    selectedRangeOption: String
) {
    // In dark mode the tint fades from 30% alpha at the top to fully transparent at the bottom of
    // the header.
    val gradientColors = arrayOf(
        0f to Color(0xFFC35B00).copy(alpha = 0.3f),
        1f to Color(0xFF24201B).copy(alpha = 0.0f)
    )

    // In light mode the tint reaches full transparency at 0.86 of the height, so the bottom 14% of
    // the header has no tint.
    val gradientColors1 = arrayOf(
        0f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
        0.86f to Color.White.copy(alpha = 0.0f)
    )
    val backgroundGradient = if (isDarkMode) {
        // The spread operator passes the stop pairs as the vararg colorStops of verticalGradient.
        Brush.verticalGradient(*gradientColors)
    } else {
        Brush.verticalGradient(*gradientColors1)
    }

    // This brush fills both rounded cards in the header, the inviter card and the tier card.
    val InviteeBackgroundGradient = if (!isDarkMode) {
        Brush.verticalGradient(
            0f to Color(0xFFFBFBFB),
            1f to Color.White
        )
    } else {
        Brush.verticalGradient(
            0f to Color(0xFF362E29),
            1f to Color(0xFF4E423B)
        )
    }
    // One transition drives the alpha for both skeleton boxes, so the fan count and inviter
    // placeholders pulse in step.
    val infiniteTransition = rememberInfiniteTransition()

    // Alpha runs 0.3 to 0.7 over 1000ms and then reverses, so a full fade-in and fade-out cycle
    // takes 2000ms.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Both values are collected as Compose state, so each emission from the view model recomposes
    // this top bar.
    val totalFans by fanClubViewModel.totalFans.collectAsState()
    val inviteeNameState by fanClubViewModel.inviteeNameState.collectAsState()

    val responsiveDimensions = LocalResponsiveDimensions.current

    // Only the first child column carries the gradient. The fans/credits cards and the dropdown
    // row below are drawn on the plain screen background.
    Column {
        // Background is applied before statusBarsPadding so the gradient extends under the status
        // bar, while the padding after it keeps the title row below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(brush = backgroundGradient)
                .statusBarsPadding()
                .padding(
                    horizontal = responsiveDimensions.horizontalPadding,
                    vertical = 20.dp * zoomLevel
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部标题行
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 36dp button centres a 24dp icon, which leaves (36 - 24) / 2 = 6dp of inset
                // on each side. The -6dp offset cancels the left inset so the glyph lines up with
                // the column's horizontal padding.
                IconButton(
                    onClick = { onClick() },
                    modifier = Modifier
                        .size(36.dp * zoomLevel)
                        .offset(x = (-6).dp * zoomLevel)
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_adapter_back_linear_24_regular),
                        contentDescription = "返回",
                        modifier = Modifier.size(24.dp * zoomLevel),
                        tint = if (isDarkMode) Color.White else Color(0xFF20126B)
                    )
                }

                // A fixed 16dp gap, scaled by zoom, separates the back button from the title. The
                // title then takes the remaining width through its weight.
                Spacer(modifier = Modifier.size(16.dp * zoomLevel))

                Text(
                    text = title,
                    style = TextStyle(
                        color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                        fontSize = 24.sp * zoomLevel,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    modifier = Modifier
                        .weight(1f),
                    textAlign = TextAlign.Start
                )

                IconButton(
                    onClick = { navController.navigateUp() },
                    modifier = Modifier.size(36.dp * zoomLevel)
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_adapter_info_linear_24_regular),
                        contentDescription = "tier info",
                        modifier = Modifier.size(24.dp * zoomLevel),
                        tint = if (isDarkMode) Color.White else Color(0xFF312B7A)
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp * zoomLevel))

            // Clip comes before background so the gradient is cut to the 12dp corners. Padding
            // comes last so content sits inside the border. The corner radius is not multiplied by
            // zoomLevel, unlike the spacing.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(brush = InviteeBackgroundGradient)
                    .creditSystemBorder(
                        if (isDarkMode) Color(0xFFAE9385) else Color(0xFFCAC8C8),
                        if (isDarkMode) Color(0xFF3F342E) else Color(0xFFF3F3F3),
                        12.dp
                    )
                    .padding(16.dp * zoomLevel),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This column takes all width left over by the fixed-size image, so long inviter
                // names wrap or clip here, not under the image.
                Column(modifier = Modifier.weight(1f)) {
                    Row {
                        // A null count means the value has not arrived yet. A pulsing 50x36
                        // placeholder is shown instead of a number, so zero and "not loaded" stay
                        // distinct.
                        when (totalFans) {
                            null -> {
                                Box(
                                    modifier = Modifier
                                        .width(50.dp * zoomLevel)
                                        .height(36.dp * zoomLevel)
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(Color.Gray.copy(alpha = alpha))
                                )
                            }

                            else -> {
                                // The count is formatted with a string template and has no
                                // grouping separators, so large counts appear as plain digits.
                                val fansText = "$totalFans"
                                // Both texts align by baseline, so the 30sp number and the 22sp
                                // label sit on one text line rather than being centred against
                                // each other.
                                Text(
                                    text = fansText,
                                    modifier = Modifier.alignByBaseline(),
                                    style = TextStyle(
                                        color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                        fontSize = 30.sp * zoomLevel,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )

                                Spacer(modifier = Modifier.size(4.dp * zoomLevel))

                                // The fans label is only composed once a count exists, so it never
                                // appears beside the skeleton.
                                val fansLabel = Strings.fans(currentLocale)
                                Text(
                                    text = fansLabel,
                                    modifier = Modifier.alignByBaseline(),
                                    style = TextStyle(
                                        color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                        fontSize = 22.sp * zoomLevel,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(6.dp * zoomLevel))

                    // Loading and Idle share the skeleton, so a request that has not started looks
                    // the same as one in flight. An error shows a dash instead of the username.
                    when (inviteeNameState) {
                        is InviteeNameState.Success -> {
                            // The explicit cast is needed because inviteeNameState is a delegated
                            // property, so Kotlin cannot smart-cast it inside the when branch.
                            val referralData = (inviteeNameState as InviteeNameState.Success).data
                            Text(
                                text = "${Strings.myInviter(currentLocale)} ${referralData.referrerUsername}",
                                style = TextStyle(
                                    color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 16.sp * zoomLevel,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        is InviteeNameState.Error -> {
                            Text(
                                text = "${Strings.myInviter(currentLocale)} -",
                                style = TextStyle(
                                    color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 16.sp * zoomLevel,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        is InviteeNameState.Loading, is InviteeNameState.Idle -> {
                            // 显示加载中或未初始化状态的骨架屏
                            Box(
                                modifier = Modifier
                                    .width(180.dp * zoomLevel)
                                    .height(20.dp * zoomLevel)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color.Gray.copy(alpha = alpha))
                            )
                        }
                    }
                }

                // Only the exact locale string "en" selects the English images; any other value,
                // including other English tags, falls back to the non-English images.
                val placeHolderText = when {
                    isDarkMode -> {
                        if (currentLocale == "en") {
                            painterResource(Res.drawable.placeholder_text_en)
                        } else {
                            painterResource(Res.drawable.placeholder_text)
                        }
                    }

                    else -> {
                        if (currentLocale == "en") {
                            painterResource(Res.drawable.placeholder_text_light_en)
                        } else {
                            painterResource(Res.drawable.placeholder_text_light)
                        }
                    }
                }

                // The English placeholder images are larger than the Chinese ones
                val isEnglishPlaceholder = placeHolderText == painterResource(Res.drawable.placeholder_text_en) ||
                    placeHolderText == painterResource(Res.drawable.placeholder_text_light_en)
                // The English images get a larger box, 120x48 instead of 110x40 before zoom. Both
                // sizes share the same click action.
                val modifier =
                    if (isEnglishPlaceholder) {
                        Modifier
                            .width(120.dp * zoomLevel)
                            .height(48.dp * zoomLevel)
                            .clickable(onClick = { navController.navigateUp() })
                    } else {
                        Modifier
                            .width(110.dp * zoomLevel)
                            .height(40.dp * zoomLevel)
                            .clickable(onClick = { navController.navigateUp() })
                    }

                Image(
                    painter = placeHolderText,
                    contentDescription = "Invite Friends Button",
                    modifier = modifier
                )
            }

            Spacer(modifier = Modifier.height(24.dp * zoomLevel))

            // 三个色块码放置区
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(brush = InviteeBackgroundGradient)
                    .creditSystemBorder(
                        if (isDarkMode) Color(0xFFAE9385) else Color(0xFFCAC8C8),
                        if (isDarkMode) Color(0xFF3F342E) else Color(0xFFF3F3F3),
                        12.dp
                    )
                    .padding(24.dp * zoomLevel),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tiers are matched as the Ints 1 to 3 but reported to onTierSelected as Strings.
                // Any selectedTierCategory outside 1 to 3 leaves all three unselected.
                TierSelection(
                    isDarkMode = isDarkMode,
                    language = currentLocale,
                    zoomLevel = zoomLevel,
                    color = Res.drawable.one_nack,
                    text = Strings.tierOneFan(currentLocale),
                    isSelected = selectedTierCategory == 1,
                    onClick = { onTierSelected("1") }
                )

                // Each divider adds 32dp of zoomed padding on both sides. Its 0.5dp thickness is
                // not scaled with zoomLevel.
                VerticalDivider(
                    modifier = Modifier
                        .padding(horizontal = 32.dp * zoomLevel)
                        .height(20.dp * zoomLevel),
                    thickness = 0.5.dp,
                    color = if (isDarkMode) Color(0xFF52443D) else Color(0xFFC8C8C8)
                )

                TierSelection(
                    isDarkMode = isDarkMode,
                    language = currentLocale,
                    zoomLevel = zoomLevel,
                    color = Res.drawable.two_nack,
                    text = Strings.tierTwoFan(currentLocale),
                    isSelected = selectedTierCategory == 2,
                    onClick = { onTierSelected("2") }
                )

                VerticalDivider(
                    modifier = Modifier
                        .padding(horizontal = 32.dp * zoomLevel)
                        .height(20.dp * zoomLevel),
                    thickness = 0.5.dp,
                    color = if (isDarkMode) Color(0xFF52443D) else Color(0xFFC8C8C8)
                )

                TierSelection(
                    isDarkMode = isDarkMode,
                    language = currentLocale,
                    zoomLevel = zoomLevel,
                    color = Res.drawable.three_nack,
                    text = Strings.tierThreeFan(currentLocale),
                    isSelected = selectedTierCategory == 3,
                    onClick = { onTierSelected("3") }
                )
            }

            Spacer(modifier = Modifier.height(4.dp * zoomLevel))
        }

        // 添加两个数据方块放置区
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = responsiveDimensions.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(12.dp * zoomLevel),
            verticalAlignment = Alignment.Top
        ) {
            // 第一个色块码 - Fans
            FansCard(
                isDarkMode = isDarkMode,
                language = currentLocale,
                zoomLevel = zoomLevel,
                selectedTierCategoryInt = selectedTierCategory,
                viewModel = fanClubViewModel,
                modifier = Modifier.weight(1f)
            )
            // 第二个色块码 - Credits
            CreditsCard(
                isDarkMode = isDarkMode,
                language = currentLocale,
                zoomLevel = zoomLevel,
                selectedTierCategoryInt = selectedTierCategory,
                viewModel = fanClubViewModel,
                modifier = Modifier.weight(1f)
            )

        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = responsiveDimensions.horizontalPadding,
                    vertical = 20.dp * zoomLevel
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Expansion state and the selected labels come from the caller. This row only forwards
            // the toggle callbacks, so the caller must flip the flags for the menus to open or
            // close.
            TierCategoryDropdownButton(
                isDarkMode = isDarkMode,
                zoomLevel = zoomLevel,
                language = currentLocale,
                selectedOption = selectedTierOption,
                showDropdown = isTierCategoryMenuExpanded,
                onClick = onTierDropdownToggle
            )

            // 独立的记录筛选下拉按钮
            MyCreditDropdownButton(
                isDarkMode = isDarkMode,
                zoomLevel = zoomLevel,
                language = currentLocale,
                selectedOption = selectedRangeOption,
                showDropdown = isRangesMenuExpanded,
                onClick = onRangeDropdownToggle
            )
        }
    }
}
