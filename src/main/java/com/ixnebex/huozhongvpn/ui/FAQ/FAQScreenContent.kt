/*
 * Draws the FAQ screen from state that the caller owns and passes in, and keeps no state of its
 * own. The top bar shows a title and either a drawer button or a spacer. Below it, a
 * pull-to-refresh box holds a LazyColumn with the category selector, the search field and then the
 * FAQ rows. While isLoading is true, placeholder backgrounds take the place of the rows; otherwise
 * the filtered entries are sorted by FAQOrderComparator and rendered. On desktop a downward mouse
 * drag also calls onRefresh, at most once per drag, as touch pull-to-refresh does on other
 * platforms.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.LocalRobotoFamily

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every size here is multiplied by scale, so scale 1.0 gives the base dp and sp values. The State
 * and MutableState parameters are read or written here but owned by the caller, so any change made
 * here (drawer, drag flag, refresh) shows up in the caller's state.
 */
@Composable
fun FAQScreenContent(
    scale: Float,
    statusBarHeight: Dp,
    isWideScreen: Boolean,
    drawerState: DrawerState,
    currentLocale: State<String>,
    isRefreshing: MutableState<Boolean>,
    isLoading: State<Boolean>,
    alpha: State<Float>,
    categories: List<String>,
    isDarkTheme: Boolean,
    keyboardController: SoftwareKeyboardController?,
    filteredFAQ: List<AllFAQ>,
    faqViewModel: FAQViewModel,
    selectedCategoryIndex: MutableState<Int>,
    searchQuery: MutableState<String>,
    expandedIndices: MutableState<Set<Int>>,
    // 下拉刷新相关参数
    pullRefreshState: PullRefreshState,
    coroutineScope: CoroutineScope,

    onRefresh: () -> Unit,
    dragTriggered: MutableState<Boolean>
) {
    // Bottom spacing is chosen by platform in two steps. iOS gets a fixed bottom padding and no
    // inset padding. Other platforms get the navigation bar inset and no fixed padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (Platform.isIOS) {
                    // Scales the fixed gap, e.g. scale 1.2 gives 36dp.
                    Modifier.padding(bottom = (30 * scale).dp)
                } else {
                    Modifier
                }
            )
            .then(
                if (Platform.isIOS) {
                    Modifier
                } else {
                    // Adds the system navigation bar inset so the list and the refresh indicator
                    // are not drawn under it.
                    Modifier.navigationBarsPadding()
                }
            )
    ) {
        // TopAppBar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((80 * scale).dp)
                .padding(top = if (statusBarHeight == 0.dp) (20 * scale).dp else statusBarHeight)
                .then(
                    // 非宽屏设备添加圆角
                    if (!isWideScreen) {
                        // Only the bottom corners are rounded, with a fixed 16dp radius that does
                        // not follow scale.
                        Modifier.clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
                    } else {
                        Modifier
                    }
                )
                .background(Color(0xFFFF6F00))
                .padding(start = (16 * scale).dp, end = (16 * scale).dp)
        ) {
            // 菜单按钮
            if (isWideScreen) {
                // Takes the same 36*scale footprint as the menu button, so the bar keeps its
                // layout when the button is not shown.
                Spacer(modifier = Modifier.size((36 * scale).dp))
            } else {
                // Pinned to the bottom start of the bar and nudged 4*scale down, so it sits level
                // with the bottom-centred title.
                IconButton(

                    onClick = {
                        coroutineScope.launch {
                            // DrawerState.open() is a suspend function and animates, so it needs a
                            // coroutine and cannot be called directly from onClick.
                            drawerState.open()
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .size((36 * scale).dp)
                        .offset(y = (4 * scale).dp)
                ) {
                    // A 24*scale icon inside a 36*scale button leaves 6*scale of touch margin on
                    // each side.
                    Icon(
                        imageVector = Icons.Default.Menu,
                        contentDescription = "Menu",
                        tint = Color.White,
                        modifier = Modifier.size((24 * scale).dp)
                    )
                }
            }

            // 标题
            Row(

                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title follows the current locale, and its size scales with it, e.g. scale
                // 1.5 gives 36sp.
                Text(

                    text = Strings.help(currentLocale.value),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = LocalRobotoFamily.current
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }

        // 主要内容区域（包含下拉刷新）
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .pullRefresh(
                    state = pullRefreshState,
                    enabled = true
                )
                .then(
                    if (Platform.isDesktop) {
                        // The Unit key means the detector is not restarted on recomposition. It
                        // reads dragTriggered and isRefreshing through their State objects, so it
                        // always sees their current values.
                        Modifier.pointerInput(Unit) {
                            // Accumulated vertical movement for the current drag only, cleared in
                            // onDragStart.
                            var dragOffset = 0f
                            // 电脑端拖动监听
                            detectDragGestures(
                                onDragStart = {
                                    dragOffset = 0f
                                    dragTriggered.value = false  // 重置标志
                                },
                                onDragEnd = {
                                    // 拖动结束时重置标志
                                    dragTriggered.value = false
                                },
                                onDrag = { _, dragAmount ->
                                    dragOffset += dragAmount.y  // 累积垂直方向偏移

                                    // 向下拖动超过阈值且未在刷新时触发刷新
                                    if (dragOffset > 200f && !dragTriggered.value && !isRefreshing.value) {
                                        // Downward moves of 80, 80 and 60 px sum to 220, so the
                                        // third move crosses the 200 threshold and starts the
                                        // refresh. An upward move subtracts from the sum and can
                                        // delay the trigger.
                                        coroutineScope.launch {
                                            onRefresh()
                                        }
                                        // Setting the flag right after launching stops later moves
                                        // in the same drag from calling onRefresh again, even
                                        // though the offset stays above 200.
                                        dragTriggered.value = true  // 标记已触发
                                    }
                                }
                            )
                        }
                    } else {
                        Modifier
                    }
                )
        ) {
            // 内容列表
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // 分类选项
                item {
                    Column {
                        // Builds the category selector object and calls its invoke() in the Column
                        // scope, so its content is laid out as the first list item.
                        with(FAQScreenCategoryItem(
                            scale = scale,
                            categories = categories,
                            isDarkTheme = isDarkTheme,
                            isLoading = isLoading,
                            alpha = alpha,
                            selectedCategoryIndex = selectedCategoryIndex
                        )) { invoke() }
                    }
                }

                // 搜索栏
                searchTextField(
                    scale = scale,
                    isDarkTheme = isDarkTheme,
                    keyboardController = keyboardController,
                    searchQuery = searchQuery,
                    currentLocale = currentLocale
                )
                // sortedWith is stable, so entries with equal order keep the order they have in
                // filteredFAQ. The sort runs again each time this list content is rebuilt.
                val displayedFAQ = filteredFAQ.sortedWith(FAQOrderComparator())

                // While loading, only the placeholder backgrounds are shown and displayedFAQ is
                // not rendered.
                if(isLoading.value){
                    // Placeholder rows take their transparency from alpha.
                    expandableItemBackgrounds(
                        scale = scale,
                        alpha = alpha
                    )
                } else {
                    // Expanded state is stored by position in displayedFAQ, not by entry. When the
                    // filtered list changes, the expansion stays with the index rather than with
                    // the entry.
                    // Each row toggles its own index in expandedIndices when tapped.
                    val faqCard = ItemsIndexedContent(displayedFAQ, scale, expandedIndices, currentLocale, isDarkTheme, faqViewModel)
                    // No key is given, so rows are identified by position. The item value is
                    // ignored: faqCard receives only the item scope and the index, and it was
                    // given displayedFAQ when it was built.
                    itemsIndexed(displayedFAQ) { index, _ ->
                        faqCard(this, index)
                    }
                }
            }


            // 下拉刷新指示器
            PullRefreshIndicator(

                refreshing = isRefreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = Color(0xFFFF6F00) // 与顶栏颜色一致
            )
        }
    }

}
