/*
 * Renders the fan club screen in Compose. FanClubScreen gathers the locale, the scale, the tier,
 * tab and range choices and the view models' history flows. It hands them to a Scaffold: the top
 * bar (FanClubScreenTopBar) shows the counts, the tier picker and the dropdown buttons, and the
 * body (FanClubScreenContent) shows the history list, the dropdown overlays and the refresh
 * indicators. The MutableState holders made in FanClubScreen are shared downward. Buttons flip the
 * menu flags, the menus write the tab label or the filter manager's range, and LaunchedEffects
 * keyed on tier, tab and range fetch the first page again. A full refresh runs once on entry and
 * again on a pull or a desktop drag.
 */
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
import huozhongvpn.composeapp.generated.resources.fan_club_icon
import huozhongvpn.composeapp.generated.resources.fan_club_refer_button
import huozhongvpn.composeapp.generated.resources.gifts_nav_selected
import huozhongvpn.composeapp.generated.resources.ic_adapter_back_linear_24_regular
import huozhongvpn.composeapp.generated.resources.ic_adapter_info_linear_24_regular
import huozhongvpn.composeapp.generated.resources.no_change
import huozhongvpn.composeapp.generated.resources.one_nack
import huozhongvpn.composeapp.generated.resources.placeholder_text
import huozhongvpn.composeapp.generated.resources.placeholder_text_en
import huozhongvpn.composeapp.generated.resources.placeholder_text_light
import huozhongvpn.composeapp.generated.resources.placeholder_text_light_en
import huozhongvpn.composeapp.generated.resources.three_nack
import huozhongvpn.composeapp.generated.resources.two_nack
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.EarningsHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.InvitationHistoryRecordsState
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.PullRefreshState
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.ixnebex.huozhongvpn.ui.scaledDp
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import com.ixnebex.huozhongvpn.ui.LayoutModifiers
import com.ixnebex.huozhongvpn.Network.TierMetrics
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.HorizontalDivider
import huozhongvpn.composeapp.generated.resources.down
import huozhongvpn.composeapp.generated.resources.up
import androidx.compose.material3.Scaffold
import org.koin.compose.koinInject
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import org.jetbrains.compose.resources.DrawableResource
import androidx.compose.runtime.rememberCoroutineScope
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect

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
    // Dark-theme header wash: orange at 30% alpha at the top, fading to fully transparent at the
    // bottom of the header column.
    val gradientColors = arrayOf(
        0f to Color(0xFFC35B00).copy(alpha = 0.3f),
        1f to Color(0xFF24201B).copy(alpha = 0.0f)
    )

    // The light-theme wash ends at stop 0.86, so the last 14% of the header height is already
    // fully transparent white.
    val gradientColors1 = arrayOf(
        0f to Color(0xFFFFBD2D).copy(alpha = 0.3f),
        0.86f to Color.White.copy(alpha = 0.0f)
    )
    // The spread operator turns the stop arrays into the vararg pairs that verticalGradient
    // expects.
    val backgroundGradient = if (isDarkMode) {
        Brush.verticalGradient(*gradientColors)
    } else {
        Brush.verticalGradient(*gradientColors1)
    }

    // Fill for the two rounded cards in the header: near-white to white in light mode, a brown
    // that darkens toward the bottom in dark mode.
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
    // One infinite transition drives every skeleton placeholder in this top bar, so they all pulse
    // in step.
    val infiniteTransition = rememberInfiniteTransition()

    // Alpha runs from 0.3 to 0.7 over 1000 ms and then back, one full pulse every 2 seconds; the
    // skeleton boxes use it as the alpha of their gray.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // A null total means the count has not arrived yet; the fans row below shows a 50 by 36 dp
    // skeleton box until a value comes.
    val totalFans by fanClubViewModel.totalFans.collectAsState()
    // Drives the inviter line: Success shows the referrer's name, Error shows a dash, and Idle or
    // Loading show a skeleton.
    val inviteeNameState by fanClubViewModel.inviteeNameState.collectAsState()

    // Supplies the horizontal padding shared by the header, the cards row and the dropdown row, so
    // all three line up.
    val responsiveDimensions = LocalResponsiveDimensions.current

    Column {
        // The background comes before statusBarsPadding, so the gradient also fills the area
        // behind the status bar while the content starts below it.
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
                // The scaled negative x offset of 6 dp pulls the back button left, so the icon
                // inside the 36 dp touch target sits nearer the padded edge.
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

                Spacer(modifier = Modifier.size(16.dp * zoomLevel))

                // weight(1f) lets the title take all remaining width, which pushes the info button
                // to the end of the row.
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

                // Opens the terms screen by route string; the route must match one registered in
                // the nav graph.
                IconButton(
                    onClick = { navController.navigate("fanClubTnCScreen") },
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

            // Modifier order matters here: the clip comes first so the background and border
            // follow the 12 dp corners, then the padding is applied inside the border.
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
                // The weight gives the fan count and inviter text all the width left after the
                // fixed-size invite image.
                Column(modifier = Modifier.weight(1f)) {
                    Row {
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
                                // Kotlin string templates render a non-null Int as its digits, for
                                // example 42 becomes "42".
                                val fansText = "$totalFans"
                                // alignByBaseline on both texts puts the 30 sp number and the 22
                                // sp label on one baseline instead of aligning their tops.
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

                                // The label is looked up in the current locale on each
                                // composition, so it follows a language change.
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

                    when (inviteeNameState) {
                        is InviteeNameState.Success -> {
                            // The explicit cast is needed because a delegated local read through
                            // collectAsState cannot be smart-cast after the is check.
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
                            // An Error still shows the localized label, with a dash in place of
                            // the name, so the row keeps its height.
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

                // Picks one of four invite images by theme and locale. Only the exact code en gets
                // the English artwork; every other locale gets the default image.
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
                // The chosen painter is compared with the two English painters. A match gets 120
                // by 48 dp, anything else 110 by 40 dp, both times the zoom level; at zoom 1.5 the
                // English button is 180 by 72 dp.
                val modifier =
                    if (isEnglishPlaceholder) {
                        Modifier
                            .width(120.dp * zoomLevel)
                            .height(48.dp * zoomLevel)
                            .clickable(onClick = { navigateToInviteAndEarn(navController) })
                    } else {
                        Modifier
                            .width(110.dp * zoomLevel)
                            .height(40.dp * zoomLevel)
                            .clickable(onClick = { navigateToInviteAndEarn(navController) })
                    }

                // The image is itself the invite button: its modifier carries the click that opens
                // the invite-and-earn screen.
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
                // Each tier choice passes its number as a string, and FanClubScreen parses it back
                // with toInt. These three calls pass only 1, 2 or 3, and selectedTierCategory == n
                // decides which choice is drawn as selected.
                TierSelection(
                    isDarkMode = isDarkMode,
                    language = currentLocale,
                    zoomLevel = zoomLevel,
                    color = Res.drawable.one_nack,
                    text = Strings.tierOneFan(currentLocale),
                    isSelected = selectedTierCategory == 1,
                    onClick = { onTierSelected("1") }
                )

                // Each divider is 20 dp tall with 32 dp of padding on each side, all times the
                // zoom level, between neighbouring tier choices.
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

            // A small scaled gap closes the gradient header before the cards row, which sits
            // outside the gradient column.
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
                fanClubViewModel = fanClubViewModel,
                modifier = Modifier.weight(1f),
                isHighLighted = isDarkMode,
                currentLocale = currentLocale,
                radius = zoomLevel,
                tier = selectedTierCategory
            )
            // 第二个色块码 - Credits
            CreditsCard(
                fanClubViewModel = fanClubViewModel,
                modifier = Modifier.weight(1f),
                highlighted = isDarkMode,
                currentLocale = currentLocale,
                progress = zoomLevel,
                tier = selectedTierCategory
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
            // Both dropdown buttons only flip the flags held in FanClubScreen. The menus are drawn
            // as overlays in FanClubScreenContent, not here, so the expanded flags only change the
            // arrow icons.
            TierCategoryDropdownButton(
                isDark = isDarkMode,
                scale = zoomLevel,
                currentLocale = currentLocale,
                selectedOption = selectedTierOption,
                expanded = isTierCategoryMenuExpanded,
                onToggle = onTierDropdownToggle
            )

            // 独立的记录筛选下拉按钮
            MyCreditDropdownButton(
                isDark = isDarkMode,
                scale = zoomLevel,
                currentLocale = currentLocale,
                selectedOption = selectedRangeOption,
                expanded = isRangesMenuExpanded,
                onToggle = onRangeDropdownToggle
            )
        }
    }
}

/**
 * Body of the screen: a pull-refresh Box that holds the history LazyColumn, the two dropdown
 * overlays and a refresh indicator for the platform. FanClubScreen passes the scale factor as
 * horizontalPadding, the dark-theme flag as isArabic, and the same tab-label holder as both
 * tierCategoryState and selectedTierCategory. refreshThreshold is compared with the summed raw
 * drag amounts from detectVerticalDragGestures.
 */
@Composable
private fun FanClubScreenContent(
    pullRefreshState: PullRefreshState,
    isRefreshing: Boolean,
    scope: CoroutineScope,
    fanClubViewModel: FanClubViewModel,
    tierViewModel: TierViewModel,
    listState: LazyListState,
    isDesktopDragging: MutableState<Boolean>,
    desktopPullOffset: MutableState<Float>,
    refreshThreshold: Float,
    dimensions: ResponsiveDimensions,
    horizontalPadding: Float,
    bottomPadding: Dp,
    isTabSelected: Boolean,
    invitationHistoryState: InvitationHistoryRecordsState,
    currentLocaleCode: State<String>,
    isArabic: Boolean,
    navController: NavController,
    earningHistoryState: EarningsHistoryRecordsState,
    tierCategoryState: State<String>,
    selectedCreditCategory: String,
    filterStateManager: FilterStateManager,
    isShowSignDialog: MutableState<Boolean>,
    showTierCategoryDropdown: MutableState<Boolean>,
    selectedTierCategory: MutableState<String>,
    showMyCreditDropdown: MutableState<Boolean>,
    paddingValues: PaddingValues,
    selectedTier: Int
) {
    // On desktop there is no touch pull gesture, so a mouse drag drives the refresh
    val desktopModifier = if (Platform.isDesktop) {
        // Keyed on isRefreshing so the gesture detector restarts with the current value; without
        // the key, onDragEnd would keep testing the value captured when the detector first
        // started.
        Modifier.pointerInput(isRefreshing) {
            detectVerticalDragGestures(
                onDragStart = { isDesktopDragging.value = true },
                onDragEnd = {
                    isDesktopDragging.value = false
                    if (desktopPullOffset.value >= refreshThreshold && !isRefreshing) {
                        // Both view models refresh once a release reaches the threshold. With a
                        // threshold of 200, a drag released at an offset of 240 triggers a
                        // refresh; one released at 150 only resets the offset.
                        scope.launch {
                            fanClubViewModel.refreshAllData()
                            tierViewModel.refreshAllData()
                        }
                    }
                    desktopPullOffset.value = 0f
                },
                onVerticalDrag = { change, dragAmount ->
                    if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                        // The drag is taken over only at the very top of the list (first item,
                        // zero scroll offset); consuming it stops the list from scrolling as well.
                        change.consume()
                        // Dragging up shrinks the offset, and coerceAtLeast keeps it from going
                        // below zero.
                        desktopPullOffset.value = (desktopPullOffset.value + dragAmount).coerceAtLeast(0f)
                    }
                }
            )
        }
    } else {
        // Off desktop nothing is added, and touch pulls go only through pullRefresh.
        Modifier
    }

    // The pullRefresh modifier handles touch pulls, and on desktop desktopModifier adds the
    // mouse-drag path on the same Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .pullRefresh(pullRefreshState)
            .then(desktopModifier)
    ) {
        // The top content padding is a scaled 20, and the bottom padding keeps the last rows clear
        // of the bottom bar.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensions.horizontalPadding),
            state = listState,
            contentPadding = PaddingValues(top = scaledDp(20, horizontalPadding), bottom = bottomPadding)
        ) {
            // Which rows appear depends on the tab flag and on the history state of the chosen
            // tier passed in from FanClubScreen.
            fanClubHistoryItems(
                isTabSelected,
                invitationHistoryState,
                earningHistoryState,
                horizontalPadding,
                isArabic,
                navController,
                currentLocaleCode,
                isShowSignDialog,
                selectedTier
            )
        }

        // The overlays are composed after the LazyColumn inside the same Box, so they draw on top
        // of the list.
        if (showTierCategoryDropdown.value) {
            // Choosing an option writes the new tab label into the shared holder and closes the
            // menu. FanClubScreen derives isInvitation from that label, and its LaunchedEffect
            // then fetches the other history's first page.
            val onTierCategorySelected: (String) -> Unit = remember(currentLocaleCode, tierViewModel, tierCategoryState) {
                { option ->
                    selectedTierCategory.value = option
                    showTierCategoryDropdown.value = false
                }
            }
            // Dismissing only closes the menu and leaves the tab unchanged.
            val onTierCategoryDismiss: () -> Unit = remember { { showTierCategoryDropdown.value = false } }
            // Positional arguments: isArabic, which holds the dark-theme flag, goes to isDark, and
            // the scale factor goes to scale. The menu's start inset is the screen's horizontal
            // padding.
            TierCategoryDropdownMenu(
                isArabic,
                horizontalPadding,
                currentLocaleCode.value,
                selectedTierCategory.value,
                onTierCategorySelected,
                onTierCategoryDismiss,
                dimensions.horizontalPadding
            )
        }

        // The range menu shares this Box and so overlays the list the same way.
        if (showMyCreditDropdown.value) {
            val onCreditCategorySelected: (String) -> Unit =
                remember(currentLocaleCode, filterStateManager, isTabSelected, tierViewModel) {
                    { option ->
                        val locale = currentLocaleCode.value
                        // The chosen label is matched against the current locale's strings: last
                        // seven days gives 7, last thirty days gives 30, and any other option
                        // gives 0. FanClubScreen collects this manager's selectedRange, so the
                        // update fetches again and relabels the range button.
                        filterStateManager.updateSelectedRange(
                            when (option) {
                                Strings.lastSevenDays(locale) -> 7
                                Strings.lastThirtyDays(locale) -> 30
                                else -> 0
                            }
                        )
                        // The menu closes after any choice, including a choice of the range
                        // already active.
                        showMyCreditDropdown.value = false
                    }
                }
            // Dismissing leaves the range unchanged.
            val onCreditCategoryDismiss: () -> Unit = remember { { showMyCreditDropdown.value = false } }
            MyCreditDropdownMenu(
                isArabic,
                horizontalPadding,
                currentLocaleCode.value,
                selectedCreditCategory,
                onCreditCategorySelected,
                onCreditCategoryDismiss,
                dimensions.horizontalPadding
            )
        }

        // On desktop the custom indicator shows while the list is pulled down or while a refresh
        // is running.
        if (Platform.isDesktop && (desktopPullOffset.value > 0f || isRefreshing)) {
            // Fraction of the threshold reached, clamped to 0..1: an offset of 100 with a
            // threshold of 200 gives 0.5, and any offset past 200 gives 1.
            val progress = (desktopPullOffset.value / refreshThreshold).coerceIn(0f, 1f)
            // The indicator moves down 0.3 dp per unit of pull, so an offset of 200 lowers it by
            // 60 dp, below the scaled 16 dp top padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .offset(y = (desktopPullOffset.value * 0.3f).dp)
                    .padding(top = scaledDp(16, horizontalPadding)),
                contentAlignment = Alignment.Center
            ) {
                // A scaled 40 size, orange as the first color and white as the second, with the
                // progress fraction and the refreshing flag.
                DesktopRefreshIndicator(
                    isRefreshing,
                    progress,
                    Modifier,
                    scaledDp(40, horizontalPadding),
                    Color(0xFFFF6F00),
                    Color.White
                )
            }
        }

        // Touch platforms use the material indicator bound to pullRefreshState instead.
        if (!Platform.isDesktop) {
            PullRefreshIndicator(
                isRefreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF6F00)
            )
        }
    }
}

/**
 * Adds rows to the lazy list for the active tab: invitation history when isTabSelected is true,
 * earnings history otherwise. Idle, Loading and load-more each get their own placeholder row (A,
 * B, C). Success adds one row per record or an empty prompt, and Error adds the prompt from
 * emptyHistoryItemTwo.
 */
private fun LazyListScope.fanClubHistoryItems(
    isTabSelected: Boolean,
    invitationHistoryState: InvitationHistoryRecordsState,
    earningHistoryState: EarningsHistoryRecordsState,
    horizontalPadding: Float,
    isArabic: Boolean,
    navController: NavController,
    currentLocaleCode: State<String>,
    isShowSignDialog: MutableState<Boolean>,
    selectedTier: Int
) {
    if (isTabSelected) {
        // 邀请 Item
        when (invitationHistoryState) {
            is InvitationHistoryRecordsState.Idle -> item {
                // Before any request has been made, a single placeholder row stands in for the
                // list.
                renderFanClubLoadingItemA()
            }

            is InvitationHistoryRecordsState.Loading -> item {
                // During the first-page load, a different single placeholder row is shown.
                renderFanClubLoadingItemB()
            }

            is InvitationHistoryRecordsState.Success -> {
                // An empty Success fills the list viewport with the invite prompt instead of rows.
                if (invitationHistoryState.data.isEmpty()) {
                    item {
                        // The item's own LazyItemScope (this) is passed in so the prompt can size
                        // itself with fillParentMaxSize.
                        emptyHistoryItemOne(horizontalPadding, isArabic, navController, currentLocaleCode, this)
                    }
                } else {
                    // The last flag is true only for the final record: with 3 records, indexes 0
                    // and 1 pass false and index 2 passes true.
                    itemsIndexed(invitationHistoryState.data) { index, record ->
                        TierInvitationHistoryList(isArabic, currentLocaleCode.value, horizontalPadding, record, index == invitationHistoryState.data.lastIndex)
                    }
                }
            }

            is InvitationHistoryRecordsState.LoadingMoreInvitationHistoryRecords -> {
                // While the next page loads, the rows already held are shown with the last flag
                // false, then a loading footer row.
                items(invitationHistoryState.currentData) { record ->
                    TierInvitationHistoryList(isArabic, currentLocaleCode.value, horizontalPadding, record, false)
                }
                item {
                    // The footer row comes after all record rows, at the end of the list.
                    renderFanClubLoadingItemC()
                }
            }

            is InvitationHistoryRecordsState.Error -> item {
                // An error shows an invite prompt in place of the list.
                emptyHistoryItemTwo(horizontalPadding, isArabic, navController, currentLocaleCode, this)
            }
        }
    } else {
        // 收益 Item
        when (earningHistoryState) {
            is EarningsHistoryRecordsState.Idle -> item {
                // The earnings branch follows the same state-to-row mapping as the invitation
                // branch.
                renderFanClubLoadingItemA()
            }

            is EarningsHistoryRecordsState.Loading -> item {
                renderFanClubLoadingItemB()
            }

            is EarningsHistoryRecordsState.Success -> {
                if (earningHistoryState.data.isEmpty()) {
                    item {
                        emptyHistoryItemOne(horizontalPadding, isArabic, navController, currentLocaleCode, this)
                    }
                } else {
                    // Earnings rows also receive the selected tier, unlike invitation rows.
                    itemsIndexed(earningHistoryState.data) { index, record ->
                        TierEarningHistoryList(selectedTier, isArabic, currentLocaleCode.value, horizontalPadding, record, index == earningHistoryState.data.lastIndex)
                    }
                }
            }

            is EarningsHistoryRecordsState.LoadingMoreEarningsHistoryRecords -> {
                // The earnings rows already loaded stay visible above the loading footer.
                items(earningHistoryState.currentData) { record ->
                    TierEarningHistoryList(selectedTier, isArabic, currentLocaleCode.value, horizontalPadding, record, false)
                }
                item {
                    renderFanClubLoadingItemC()
                }
            }

            is EarningsHistoryRecordsState.Error -> item {
                emptyHistoryItemTwo(horizontalPadding, isArabic, navController, currentLocaleCode, this)
            }
        }
    }
}

/**
 * Centered empty-state block the size of the lazy list's viewport: a gift icon, the empty-history
 * message and an orange invite button that opens the invite-and-earn screen. The caller passes the
 * scale factor as scaleFactor and the dark-theme flag as isDarkTheme.
 */
@Composable
private fun emptyHistoryItemOne(
    scaleFactor: Float,
    isDarkTheme: Boolean,
    controller: NavController,
    currentLanguage: State<String>,
    scope: LazyItemScope
) {
    // fillParentMaxSize is a member of LazyItemScope, so the passed scope has to be brought into
    // receiver position.
    with(scope) {
        Box(
            modifier = Modifier.fillParentMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column (
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Color.Unspecified keeps the drawable's own colors instead of tinting it.
                Icon(
                    painter = painterResource(Res.drawable.gifts_nav_selected),
                    contentDescription = "Back",
                    modifier = LayoutModifiers.sizeModifier(60,scaleFactor, modifier = Modifier),
                    tint = Color.Unspecified
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                // The message is centered and grayer in dark theme, with 16 sp scaled by
                // scaleFactor.
                Text(
                    text = Strings.emptyTierHistoryText(currentLanguage.value),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLanguage.value)
                    ),
                    textAlign = TextAlign.Center
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                // The row's modifier chain carries the orange 8-radius background and the click,
                // so tapping the button opens the invite-and-earn screen.
                Row(
                    modifier = LayoutModifiers.combinedPaddingModifier(
                        8f,
                        scaleFactor,
                        LayoutModifiers.backgroundModifier(
                            8f, LayoutModifiers.paddingModifier(Modifier
                                .wrapContentWidth(), 8f), color = Color(0xFFFF6F00)
                        )
                            .clickable {
                                navigateToInviteAndEarn(controller)
                            },
                        LayoutModifiers.paddingValueModifier(12, scaleFactor)
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {


                    // The icon and label share one color that flips with the theme: dark brown in
                    // dark theme, white in light theme, both over the orange fill.
                    Icon(
                        painter = painterResource(
                            Res.drawable.fan_club_refer_button
                        ),
                        contentDescription = "Back",
                        modifier = LayoutModifiers.sizeModifier(20,scaleFactor, modifier = Modifier),
                        tint = if (isDarkTheme)Color(0xFF2E2723) else Color.White

                    )
                    LayoutModifiers.horizontalSpacer(5, scaleFactor, modifier = Modifier)
                    // The 18 sp label is the localized refer-button text, set in the font for the
                    // current language.
                    Text(
                        text = Strings.fanClubReferButton(currentLanguage.value),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLanguage.value)
                        )
                    )
                }


            }

        }

    }
}


/**
 * Prompt for the error state, with the same layout, message and invite button as
 * emptyHistoryItemOne.
 */
@Composable
private fun emptyHistoryItemTwo(
    scaleFactor: Float,
    isDarkTheme: Boolean,
    controller: NavController,
    currentLanguage: State<String>,
    scope: LazyItemScope
) {
    // Needed for fillParentMaxSize, as in emptyHistoryItemOne.
    with(scope) {
        Box(
            modifier = Modifier.fillParentMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column (
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(Res.drawable.gifts_nav_selected),
                    contentDescription = "Back",
                    modifier = LayoutModifiers.sizeModifier(60,scaleFactor, modifier = Modifier),
                    tint = Color.Unspecified
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                Text(
                    text = Strings.emptyTierHistoryText(currentLanguage.value),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLanguage.value)
                    ),
                    textAlign = TextAlign.Center
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                // Tapping this orange button also opens the invite-and-earn screen.
                Row(
                    modifier = LayoutModifiers.combinedPaddingModifier(
                        8f,
                        scaleFactor,
                        LayoutModifiers.backgroundModifier(
                            8f, LayoutModifiers.paddingModifier(Modifier
                                .wrapContentWidth(), 8f), color = Color(0xFFFF6F00)
                        )
                            .clickable {
                                navigateToInviteAndEarn(controller)
                            },
                        LayoutModifiers.paddingValueModifier(12, scaleFactor)
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {


                    // The tint flips with the theme, as in the empty-state button.
                    Icon(
                        painter = painterResource(
                            Res.drawable.fan_club_refer_button
                        ),
                        contentDescription = "Back",
                        modifier = LayoutModifiers.sizeModifier(20,scaleFactor, modifier = Modifier),
                        tint = if (isDarkTheme)Color(0xFF2E2723) else Color.White

                    )
                    LayoutModifiers.horizontalSpacer(5, scaleFactor, modifier = Modifier)
                    Text(
                        text = Strings.fanClubReferButton(currentLanguage.value),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLanguage.value)
                        )
                    )
                }


            }

        }

    }
}

// Navigates to the invite-and-earn screen
private fun navigateToInviteAndEarn(controller: NavController) {
    // The header invite image and both empty-state buttons all navigate through this route string.
    controller.navigate("inviteAndEarn")

}

/**
 * Body of the fans card: total fans with its label, the metrics title, and today's change row,
 * plus a decorative icon in the bottom-end corner. A null metrics value means loading, so the
 * total and today rows become gray skeleton boxes. Their alpha is read from the passed State, so
 * the caller's pulse animation drives them.
 */
@Composable
internal fun FansCardBody(
    scale: Float,
    locale: String,
    isDarkTheme: Boolean,
    metrics: TierMetrics?,
    alpha: State<Float>
) {
    // Full-width Box so the decorative icon can be aligned to the card's bottom-end corner
    // on top of the stacked metrics content.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Stacked content: fan count row, metrics label and today's change row.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Total fan count followed by its label
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Show skeleton placeholders while loading
                if (metrics == null) {
                    // The skeleton is 140 by 40 dp times the scale, close to the footprint of the
                    // 32 sp number and its label.
                    Box(
                        modifier = Modifier
                            .width((140 * scale).dp)
                            .height((40 * scale).dp)
                            .background(
                                Color.Gray.copy(alpha = alpha.value),
                                RoundedCornerShape(4.dp)
                            )
                    )
                } else {
                    // The total is shown as its plain toString digits, with no grouping
                    // separators.
                    Text(text = metrics.totalFans.toString(), style = TextStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 32.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))
                    Spacer(modifier = Modifier.width((4 * scale).dp))
                    // The label is pushed 6 dp (scaled) down so it sits lower than the top-aligned
                    // 32 sp number.
                    Text(text = Strings.totalFans(locale), modifier = Modifier.offset(y = (6 * scale).dp), style = TextStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 14.sp * scale, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(locale)))
                }
            }

            // The metrics title stays visible while loading; only the numbers are replaced by
            // skeletons.
            Spacer(modifier = Modifier.height((8 * scale).dp))

            Text(text = Strings.fanMetrics(locale), style = TextStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 16.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))

            Spacer(modifier = Modifier.height((8 * scale).dp))

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The today row's skeleton is 74 by 20 dp times the scale.
                if (metrics == null) {
                    Box(
                        modifier = Modifier
                            .width((74 * scale).dp)
                            .height((20 * scale).dp)
                            .background(
                                Color.Gray.copy(alpha = alpha.value),
                                RoundedCornerShape(4.dp)
                            )
                    )
                } else {
                    // Only a positive count counts as growth: 3 gives green text and the up arrow,
                    // while 0 or any negative count gives orange text and the no-change icon.
                    val arrowColor = if (metrics.todayFans > 0) Color(0xFF71CB02) else Color(0xFFFF8C00)
                    val arrowIcon = if (metrics.todayFans > 0) { org.jetbrains.compose.resources.painterResource(Res.drawable.up) } else { org.jetbrains.compose.resources.painterResource(Res.drawable.no_change) }
                    Text(text = Strings.today(locale), style = TextStyle(color = arrowColor, fontSize = 16.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))
                    Spacer(modifier = Modifier.width((4 * scale).dp))
                    // The count is shown as is, so a negative value keeps its minus sign.
                    Text(text = "${metrics.todayFans}", style = TextStyle(color = arrowColor, fontSize = 16.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))
                    Spacer(modifier = Modifier.width((4 * scale).dp))
                    Icon(painter = arrowIcon, contentDescription = "Increase", modifier = Modifier.size((18 * scale).dp), tint = Color.Unspecified)
                }
            } // Row end

        } // Column end

        // Decorative icon anchored at the bottom-end corner of the card
        val arrowIcon = org.jetbrains.compose.resources.painterResource(Res.drawable.fan_club_icon)
        // The icon is aligned bottom-end over the Column and shifted 3 dp (scaled) right and down,
        // so it sits slightly past the content's corner.
        Icon(painter = arrowIcon, contentDescription = "Increase", modifier = androidx.compose.ui.Modifier
            .align(Alignment.BottomEnd)
            .size((75 * scale).dp)
            .offset(x = (3 * scale).dp, y = (3 * scale).dp), tint = Color.Unspecified)
    }
}

// ── 档次分类下拉按钮 ──
@Composable
fun TierCategoryDropdownButton(isDark: Boolean, scale: Float, currentLocale: String, selectedOption: String, expanded: Boolean, onToggle: () -> Unit) {
 // Tapping anywhere on the label or arrow calls onToggle; the clip before clickable keeps the
 // ripple inside 6 dp rounded corners.
 Row(
 modifier = Modifier
 .wrapContentWidth().clip(RoundedCornerShape(6.dp))
 .clickable(onClick = onToggle)
 .padding(vertical = 8.dp * scale, horizontal = 0.dp),
 verticalAlignment = Alignment.CenterVertically
 ) {
 // Shows whichever tab label FanClubScreen holds at the moment.
 Text(
 text = selectedOption,
 style = TextStyle(
 fontSize = (16 * scale).sp,
 color = if (isDark) Color.White else Color(0xFF1A1A1A),
 fontWeight = FontWeight.Medium,
 fontFamily = getFontForLocale(currentLocale)
 )
 )
 // The scaled 5 dp gap separates the label from the arrow.
 Spacer(modifier = Modifier.width(5.dp * scale))
 // The arrow points up while the menu is open and down while it is closed.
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
 // The options are the two localized tab labels, which must equal the strings FanClubScreen
 // compares against when it derives isInvitation.
 val options = listOf(Strings.invitationHistory(currentLocale), Strings.earningsHistory(currentLocale))
 // The selected option is always listed first
 val displayOptions = listOf(selectedOption) + options.filter { it != selectedOption }
 // Full-size transparent layer: a tap outside the menu dismisses it, and indication is null so no
 // ripple covers the screen. Taps inside the menu reach the option rows' own clickables first.
 Box(modifier = Modifier.fillMaxSize().clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss), contentAlignment = Alignment.TopStart) {
 // The scaled offset of -16 dp lifts the menu, and its start padding equals menuOffset so it lines
 // up with the screen's horizontal padding.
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
 // The selected option is put first, so with the earnings label selected the order is earnings,
 // then invitation. If the selected label is not among the options, it is still listed first,
 // followed by both options.
 displayOptions.forEachIndexed { index, option ->
 Row(
 modifier = Modifier.wrapContentWidth().clickable { onOptionSelected(option) },
 verticalAlignment = Alignment.CenterVertically
 ) {
 // The selected option uses the full text color; the others are gray, darker gray in dark theme.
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
 // A divider goes under every row but the last, so with two options only index 0 gets one. The
 // divider is 140 dp wide for English and 100 dp otherwise, times the scale.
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



/**
 * The fan club: the user's fans and credits by tier (T1-T3), and the chosen tier's invitation or
 * earnings history for the chosen range, paged as the list reaches its end. Pull down refreshes.
 */
@Composable
fun FanClubScreen(
    isDarkTheme: Boolean,
    navController: NavController,
    bottomBarPadding: Dp,
    fanClubViewModel: FanClubViewModel,
    tierViewModel: TierViewModel
) {
    // The locale is kept as a State so the content can read its latest code, while locale holds
    // the value for this composition.
    val currentLocale = koinInject<LocaleManager>().currentLocale.collectAsState()
    val locale = currentLocale.value
    val scale = LocalScaleFactor.current
    // Supplies the horizontal padding used by the list and as the dropdown menus' start offset.
    val dimensions = LocalResponsiveDimensions.current
    // Launches the desktop drag refresh from the content's gesture callbacks.
    val scope = rememberCoroutineScope()
    // The paging effect below watches this list state and the content's drag handling reads it, so
    // both act on the same list.
    val listState = rememberLazyListState()
    // The tier starts at 1 and indexes invitation and earnings as tier minus 1, so it must stay
    // between 1 and 3.
    val selectedTier = remember { mutableIntStateOf(1) }
    // Keyed on locale: a language change resets the tab to the invitation label in the new
    // language, because tabs are compared by their localized text.
    val selectedTierCategory = remember(locale) { mutableStateOf(Strings.invitationHistory(locale)) }
    // Open flags for the two dropdown menus; the top-bar buttons flip them and the menus clear
    // them.
    val showTierMenu = remember { mutableStateOf(false) }
    val showRangeMenu = remember { mutableStateOf(false) }
    // Handed to the content and the history rows; nothing in this file sets it to true.
    val isShowSignDialog = remember { mutableStateOf(false) }
    val isDesktopDragging = remember { mutableStateOf(false) }
    // The desktop pull distance: FanClubScreenContent grows it during a drag and sets it back to 0
    // when the drag ends.
    val desktopPullOffset = remember { mutableFloatStateOf(0f) }
    // Range in days from the shared filter manager. 7 and 30 get their own labels and any other
    // value shows the all label, so 0 displays as all.
    val selectedRange = tierViewModel.filterStateManager.selectedRange.collectAsState()
    // The invitation tab is active when the held label equals the invitation label in the current
    // locale.
    val isInvitation = selectedTierCategory.value == Strings.invitationHistory(locale)
    val rangeLabel = when (selectedRange.value) {
        7 -> Strings.lastSevenDays(locale)
        30 -> Strings.lastThirtyDays(locale)
        else -> Strings.paymentAll(locale)
    }
    // The flows of all three tiers are collected on every composition, so switching tiers reads a
    // state that is already collected instead of subscribing anew.
    val invitation = listOf(
        tierViewModel.tierOneInvitationHistoryRecordsState.collectAsState(),
        tierViewModel.tierTwoInvitationHistoryRecordsState.collectAsState(),
        tierViewModel.tierThreeInvitationHistoryRecordsState.collectAsState()
    )
    val earnings = listOf(
        tierViewModel.tierOneEarningsHistoryRecordsState.collectAsState(),
        tierViewModel.tierTwoEarningsHistoryRecordsState.collectAsState(),
        tierViewModel.tierThreeEarningsHistoryRecordsState.collectAsState()
    )
    val tierRefreshing by tierViewModel.isRefreshing.collectAsState()
    // The screen counts as refreshing while either view model reports a refresh.
    val fanClubRefreshing by fanClubViewModel.isRefreshing.collectAsState()
    val isRefreshing = tierRefreshing || fanClubRefreshing
    // One refresh covers both view models; the touch pull, the desktop drag and the entry effect
    // all trigger it.
    val onRefresh = {
        fanClubViewModel.refreshAllData()
        tierViewModel.refreshAllData()
    }
    // Drives the touch indicator from the combined refreshing flag and calls onRefresh when a pull
    // is released past its threshold.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)

    // The Unit key runs this full refresh once each time the screen enters composition.
    LaunchedEffect(Unit) { onRefresh() }
    // The chosen tier's list for the chosen range, from its first page.
    LaunchedEffect(selectedTier.intValue, isInvitation, selectedRange.value) {
        // Any change of tier, tab or range cancels the previous run and asks for that list's first
        // page with 10 records. For example, tier 2 on the earnings tab with range 7 calls
        // retrieveTierTwoEarningsHistoryRecords(7, 10).
        val days = selectedRange.value
        // Tier 1 and tier 2 have their own branches; any other value goes to the tier three calls.
        when (selectedTier.intValue) {
            1 -> if (isInvitation) tierViewModel.retrieveTierOneInvitationHistoryRecords(days, 10) else tierViewModel.retrieveTierOneEarningsHistoryRecords(days, 10)
            2 -> if (isInvitation) tierViewModel.retrieveTierTwoInvitationHistoryRecords(days, 10) else tierViewModel.retrieveTierTwoEarningsHistoryRecords(days, 10)
            else -> if (isInvitation) tierViewModel.retrieveTierThreeInvitationHistoryRecords(days, 10) else tierViewModel.retrieveTierThreeEarningsHistoryRecords(days, 10)
        }
    }
    // The paging effect restarts only when the list state or the tab changes. It is handed the
    // tier holder, the range State and all six history States themselves rather than their current
    // values.
    LaunchedEffect(listState, isInvitation) {
        fanClubLoadMore(
            listState, isInvitation, tierViewModel, selectedTier,
            invitation[0], invitation[1], invitation[2], selectedRange, earnings[0], earnings[1], earnings[2]
        )
    }

    // The top bar's back button pops the back stack, and its tier choices write selectedTier. The
    // body reads the chosen tier's invitation and earnings states at index tier minus 1 (tier 3
    // reads index 2), shares the menu flags, and uses 200 as the desktop refresh threshold.
    Scaffold(
        containerColor = if (isDarkTheme) BG_DARK else BG_LIGHT,
        topBar = {
            FanClubScreenTopBar(
                fanClubViewModel = fanClubViewModel,
                navController = navController,
                onClick = { navController.popBackStack() },
                isDarkMode = isDarkTheme,
                currentLocale = locale,
                zoomLevel = scale,
                title = Strings.fanClub(locale),
                selectedTierCategory = selectedTier.intValue,
                onTierSelected = { selectedTier.intValue = it.toInt() },
                showInviteDialog = false,
                isTierCategoryMenuExpanded = showTierMenu.value,
                isRangesMenuExpanded = showRangeMenu.value,
                onTierDropdownToggle = { showTierMenu.value = !showTierMenu.value },
                onRangeDropdownToggle = { showRangeMenu.value = !showRangeMenu.value },
                selectedTierOption = selectedTierCategory.value,
                selectedRangeOption = rangeLabel
            )
        }
    ) { paddingValues ->
        FanClubScreenContent(
            pullRefreshState, isRefreshing, scope, fanClubViewModel, tierViewModel, listState,
            isDesktopDragging, desktopPullOffset, 200f, dimensions, scale, bottomBarPadding, isInvitation,
            invitation[selectedTier.intValue - 1].value, currentLocale, isDarkTheme, navController,
            earnings[selectedTier.intValue - 1].value, selectedTierCategory, rangeLabel, tierViewModel.filterStateManager,
            isShowSignDialog, showTierMenu, selectedTierCategory, showRangeMenu, paddingValues, selectedTier.intValue
        )
    }
}

/** One tier choice in the fan club header: the tier's badge and name, orange while chosen. */
@Composable
fun TierSelection(
    isDarkMode: Boolean,
    language: String,
    zoomLevel: Float,
    color: DrawableResource,
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The clip before clickable keeps the press ripple inside 8 dp corners, and the 4 dp padding
    // lies inside the touch area.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(4.dp * zoomLevel),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The color parameter holds the tier's badge drawable, and the label text doubles as its
        // content description.
        Image(painter = painterResource(color), contentDescription = text, modifier = Modifier.size(28.dp * zoomLevel))
        Spacer(modifier = Modifier.height(4.dp * zoomLevel))
        // The selected tier's text is orange and semibold in either theme; the others use the
        // theme's text color at normal weight.
        Text(
            text = text,
            style = TextStyle(
                color = if (isSelected) Color(0xFFFF6F00) else if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                fontSize = 14.sp * zoomLevel,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                fontFamily = getFontForLocale(language)
            )
        )
    }
}
