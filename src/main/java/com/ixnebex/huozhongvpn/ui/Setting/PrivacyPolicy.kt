/*
 * Renders a privacy-policy page whose dropdown header and scrolling content list are kept in sync
 * through the view model's selected index. PolicyHeader shows the current title and, when
 * expanded, a list of all titles; picking one writes the index back through onSelect.
 * PrivacyPolicy owns the content LazyColumn: a change of the selected index animates the list to
 * that item, while hand scrolling feeds the first visible item's index back into the view model. A
 * shared isScrollingProgrammatically flag keeps these two paths from triggering each other, and it
 * is cleared only after a scroll settles.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import kotlinx.coroutines.delay
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.history_icon
import huozhongvpn.composeapp.generated.resources.private_browsing_icon

/**
 * Stateless: the caller owns both the expanded flag and the selected index, and this header only
 * reports changes through onExpandedChange and onSelect. selectedIndex must be a valid index into
 * titles, because the header text reads titles[selectedIndex] directly; an empty titles list fails
 * here.
 */
@Composable
fun PolicyHeader(
    selectedIndex: Int,
    titles: List<String>,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onSelect: (Int) -> Unit,
    isDark: Boolean,
    currentLocale: String
) {
    // Every size and font size below is multiplied by this scale factor, so the header grows or
    // shrinks with the rest of the responsive layout.
    val inputSaledFactor = LocalScaleFactor.current

    val listState = rememberLazyListState()
    // Caps the expanded list. With more titles than fit, the list scrolls inside this height
    // instead of pushing the page down. At a scale factor of 1.5 the cap is 480dp.
    val maxListHeight = 320.dp * inputSaledFactor

    Column(
        modifier = Modifier
            .padding(bottom = 10.dp * inputSaledFactor)
            .clip(RoundedCornerShape(12.dp * inputSaledFactor))
            .background(if (isDark) Color(0xFF3F342F) else Color.White)
            .border(
                0.5f.dp * inputSaledFactor,
                if (isDark) Color(0xFF483D37) else Color(0xFFE6E2E2),
                RoundedCornerShape(12.dp * inputSaledFactor)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole row is the toggle target, so tapping either the text or the icon flips
        // expanded.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onExpandedChange(!expanded) }
                .padding(horizontal = 18.dp * inputSaledFactor, vertical = 10.dp * inputSaledFactor),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight 1 lets the title take all spare width and keeps the icon pinned at the row's
            // end, however long the title is.
            Text(
                text = Strings.privacyPolicy(currentLocale) + " - ${titles[selectedIndex]}",
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = if (isDark) Color(0xFFA5A5A5) else Color(0xFFA1A1A1),
                    fontSize = 16.sp * inputSaledFactor,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
            // Which drawable shows depends only on expanded, giving a visual cue of the dropdown
            // state. It has no content description, so accessibility services skip it.
            Icon(
                painter = painterResource(if (expanded) Res.drawable.history_icon else Res.drawable.private_browsing_icon),
                contentDescription = null,
                modifier = Modifier.size(18.dp * inputSaledFactor),
                tint = if (isDark) Color(0xFFA5A5A5) else Color(0xFFA1A1A1)
            )
        }

        // When collapsed, the column ends after the header row and the title list is not composed
        // at all.
        if (!expanded) return@Column

        // 下拉列表
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp * inputSaledFactor)
                .heightIn(max = maxListHeight)
        ) {
            items(titles.size) { index ->
                val title = titles[index]
                // Only the row matching selectedIndex gets a colored background, with the color
                // chosen by isDark; every other row stays transparent.
                val isActive = index == selectedIndex
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Reports the picked index first, then collapses the list, so one tap
                            // both selects and closes.
                            onSelect(index)
                            onExpandedChange(false)
                        }
                        .background(
                            when {
                                isActive && isDark -> Color(0xFFF9A43E)
                                isActive && !isDark -> Color(0xFFffb366)
                                else -> Color.Transparent
                            }
                        )
                        .padding(vertical = 7.dp * inputSaledFactor, horizontal = 16.dp * inputSaledFactor),
                    fontSize = (if (isActive) 16.sp else 16.sp) * inputSaledFactor,
                    fontWeight = FontWeight.Medium,
                    color = if (isDark) Color(0xFFFFFFFF) else Color(0xFF232323),
                    fontFamily = getFontForLocale(currentLocale),
                )
            }
        }
    }
}


// 独立页面的隐私政策与用户协议（responsive）
@Composable
fun PrivacyPolicy(
    navController: NavController,
    enableAppUI: Boolean,
    privacyPolicyViewModel: PrivacyPolicyViewModel
) {
    // Localization
    val localeManager: LocaleManager = koinInject()
    // Collecting the locale as state recomposes the page when the language changes. That
    // re-fetches the policy texts and every localized label below.
    val localeState = localeManager.currentLocale.collectAsState()
    val inputSaledFactor = LocalScaleFactor.current

    // True while the list is being moved by code rather than by the user. The snapshot collector
    // below ignores visible-item changes while this is set, so an animation passing through items
    // 0, 1 and 2 does not rewrite the selected index on its way to 2.
    val isScrollingProgrammatically = remember { mutableStateOf(false) }

    // 读取用户选择的政策索引
    val selectedIndex = privacyPolicyViewModel.selectedPrivacyIndex.collectAsState()

    // 获取本地化政策文本
    val policies = privacyPolicyViewModel.getPolicies(localeState.value)

    // 自定义标题下拉
    var expanded = remember { mutableStateOf(false) }

    // 用于跟踪内容列表滚动位置
    val lazyListState = rememberLazyListState()

    // 初始化时重置滚动位置到顶部
    LaunchedEffect(Unit) {
        // Runs once per entry into the composition. The list starts at the top, and the view
        // model's index is forced back to 0, so a selection left over from an earlier visit is not
        // shown.
        lazyListState.scrollToItem(0)
        privacyPolicyViewModel.setSelectedIndex(0)
    }

    // Restarts whenever the selected index changes, whether from the dropdown or from the
    // collector. If a newer change arrives mid-animation, this coroutine is cancelled and a new
    // one scrolls to the newer target.
    LaunchedEffect(selectedIndex.value) {
        // 滚动到目标项
        // An index written by the collector during a hand scroll needs no programmatic scroll.
        if (lazyListState.isScrollInProgress && !isScrollingProgrammatically.value &&
            lazyListState.firstVisibleItemIndex == selectedIndex.value
        ) return@LaunchedEffect
        // The flag is raised before animating so the collector ignores the items passed on the
        // way. For example, choosing index 2 from the dropdown while at item 0 sets the flag and
        // animates to item 2 with offset 0, and the index stays 2 throughout.
        isScrollingProgrammatically.value = true
        lazyListState.animateScrollToItem(selectedIndex.value,0)
    }

    // 监听内容滚动，联动下拉标题
    LaunchedEffect(lazyListState) {
        // 跟踪可见项的变化
        snapshotFlow {
            // Reading layout info inside snapshotFlow makes this block re-run whenever the visible
            // items change. snapshotFlow only emits when the computed index differs from the last
            // one it emitted.
            val visibleItems = lazyListState.layoutInfo.visibleItemsInfo
            if (visibleItems.isNotEmpty()) {
                // 获取第一个可见项的索引
                visibleItems.first().index
            } else {
                // With nothing laid out yet, or an empty list, the first visible index is reported
                // as 0.
                0
            }
        }.collect { firstVisibleIndex ->
            // 非编程滚动时，更新选择的政策项
            if (!isScrollingProgrammatically.value) {
                // Only a hand scroll reaches this. Scrolling from item 0 until item 1 is first
                // visible writes 1, which restarts the selection effect above. There, the early
                // return stops it from animating against the user's finger.
                privacyPolicyViewModel.setSelectedIndex(firstVisibleIndex)
            }
        }
    }

    // 滚动结束（包括手势）后清除编程滚动标记
    LaunchedEffect(lazyListState.isScrollInProgress) {
        // Restarts on each change of isScrollInProgress. When a scroll stops with the flag still
        // set, the flag clears after a short settle. If a new scroll starts within those 120 ms,
        // this coroutine is cancelled and the flag stays set until that scroll ends.
        if (!lazyListState.isScrollInProgress && isScrollingProgrammatically.value) {
            delay(120)
            isScrollingProgrammatically.value = false
        }
    }

    ResponsiveUIProvider(inputSaledFactor) {
        // 使用适配工具类获取屏幕尺寸
        BoxWithConstraints {
            // Read inside ResponsiveUIProvider. Its horizontal padding sets the side margins
            // shared by the header, the titles and the content list.
            val dimensions = LocalResponsiveDimensions.current

            Surface(
                modifier = Modifier.fillMaxSize(),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (enableAppUI) BG_DARK else BG_LIGHT)
                        .pointerInput(expanded.value) {
                            detectTapGestures {
                                expanded.value = false
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // 顶部返回栏
                        TopBarBack(navController, enableAppUI, localeState.value, Strings.privacyPolicy(localeState.value))
                        // 下拉标题（可展开）
                        Column(
                            modifier = Modifier.padding(horizontal = dimensions.horizontalPadding, vertical = 0.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Header titles come from the same policies list, in the same order.
                            // That makes the header's index the same index the selection effect
                            // scrolls the content list to.
                            PolicyHeader(
                                selectedIndex = selectedIndex.value,
                                titles = policies.map { it.title },
                                expanded = expanded.value,
                                onExpandedChange = { expanded.value = it },
                                onSelect = { idx ->
                                    // 首先更新选中的索引
                                    privacyPolicyViewModel.setSelectedIndex(idx)
                                    // 关闭下拉列表
                                    expanded.value = false
                                },
                                isDark = enableAppUI,
                                currentLocale = localeState.value
                            )

                            Spacer(modifier = Modifier.height(40.dp * inputSaledFactor))

                            // 主标题
                            Text(
                                text = Strings.appName(localeState.value) + " " + Strings.privacy(localeState.value),
                                style = TextStyle(
                                    color = if (enableAppUI) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 26.sp * inputSaledFactor,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(localeState.value)
                                )
                            )

                            Spacer(modifier = Modifier.height(12.dp * inputSaledFactor))

                            // 更新时间小字
                            Text(
                                text = Strings.privacyPolicyLastUpdate(localeState.value),
                                style = TextStyle(
                                    color = if (enableAppUI) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 14.sp * inputSaledFactor,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(localeState.value)
                                )
                            )

                            Spacer(modifier = Modifier.height(30.dp * inputSaledFactor))

                            // 内容（滚动）
                            val contentModifier = Modifier
                                .fillMaxWidth()

                            // This list shares lazyListState with the effects above, which both
                            // read its first visible item and scroll it. The selected index is
                            // therefore used directly as an item index here.
                            LazyColumn(
                                modifier = contentModifier,
                                state = lazyListState
                            ) {
                                // The sections are emitted from the same policies list the header
                                // titles are mapped from, and they receive the locale State itself
                                // rather than its current value.
                                PolicySectionItemContent(policies, inputSaledFactor, enableAppUI, localeState)
                            }
                        }

                    }
                }
            }
        }
    }
}
