/*
 * Renders a swipeable poster viewer. It requests the poster set for the current language and a
 * width-based device class from PosterViewModel, turns each poster's stored data into an
 * ImageBitmap, and drives a pager whose page count follows the number of decoded images. Tapping
 * the left or right third of the surface moves the pager one page, and whenever the image count
 * changes the pager jumps to the last page. Narrow screens wrap PosterScreenContent in a Scaffold
 * for inset padding, while wide screens call it directly with the same arguments.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.PosterViewModel
import com.ixnebex.huozhongvpn.toImageBitmap

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the screen's dependencies so the composable body can be called like a function;
 * currentLocale and isLoadingPosters are read as State, so changes to them recompose the body.
 */
internal class PosterScreenBody(
    private val currentLocale: State<String>,
    private val posterViewModel: PosterViewModel,
    private val isLoadingPosters: State<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val navController: NavController,
    private val scale: Float,
    private val hasNavigatedBack: MutableState<Boolean>,
    private val isDarkTheme: Boolean,
    private val clipboardText: String?,
    private val clipboardManager: ClipboardManager
) {
    @Composable
    operator fun invoke(BoxWithConstraintsScope: BoxWithConstraintsScope) {
        // Only widths strictly above 900 dp count as tablet or desktop, so exactly 900 dp still
        // gets the mobile layout and mobile posters.
        val isTabletOrDesktop = BoxWithConstraintsScope.maxWidth > 900.dp
        // Only the exact code "en" selects English posters; any other value, such as "en-US" or
        // "zh", selects the other set.
        val isEn = currentLocale.value == "en"

        // Keyed on device class and locale, so this log runs once per change of either rather than
        // on every recomposition.
        LaunchedEffect(isTabletOrDesktop, currentLocale.value) {
            val langCode = currentLocale.value
            android.util.Log.d("PosterLoading", "当前语言: $langCode, 是否为英语: $isEn, 设备类型: ${if (isTabletOrDesktop) "平板/桌面" else "移动端"}, 最大宽度: ${BoxWithConstraintsScope.maxWidth}")
        }
        
        // 获取海报
        val postersState = posterViewModel.getPostersForLanguageAndDevice(isEn, isTabletOrDesktop).collectAsState()
        // Both the State and its unwrapped value are kept, because PosterScreenContent receives
        // the State itself.
        val postersRaw by postersState
        
        // 添加调试日志
        LaunchedEffect(postersRaw) {
            // Runs each time the collected list changes, logging its size and every poster name.
            android.util.Log.d("PosterLoading", "postersRaw数据变化: 数量=${postersRaw.size}")
            postersRaw.forEachIndexed { index, poster ->
                android.util.Log.d("PosterLoading", "海报[$index]: name=${poster.name}")
            }
        }
        
        // 首次进入时检查海报数据
        LaunchedEffect(Unit) {
            // Keyed on Unit, so this check runs only on first composition. If loading has finished
            // and the list is empty, it calls getPostersForLanguageAndDevice again and logs the
            // size of that call's current value; posters that arrive later do not rerun it.
            if (!isLoadingPosters.value && postersRaw.isEmpty()) {
                val latest = posterViewModel.getPostersForLanguageAndDevice(isEn, isTabletOrDesktop).value
                android.util.Log.w("PosterScreen2", "海报数据为空: 平板/桌面=${isTabletOrDesktop}, 语言=${if (isEn) "en" else "zh"}, 重新查询数量=${latest.size}")
            } else {
                android.util.Log.d("PosterScreen2", "加载了 ${postersRaw.size} 张海报")
            }
        }
        
        // 将数据库中的图片数据转换为ImageBitmap
        val pagerStateItems = ArrayList<ImageBitmap>()
        // The bitmap list is rebuilt on every recomposition. Posters whose data converts to null
        // or throws are dropped, so bitmap indexes may not line up with postersRaw.
        postersRaw.forEach { poster ->
            try {
                val imageBitmap = poster.data.toImageBitmap()
                if (imageBitmap != null) {
                    pagerStateItems.add(imageBitmap)
                }
            } catch (e: Exception) {
                // A failing poster is logged and skipped so the remaining posters still show.
                Napier.e("Error converting poster ${poster.name} to ImageBitmap: ${e.message}")
            }
        }
        
        // Create PagerState for swipe navigation - 依赖图片数量（至少一页）
        val pagerState = rememberPagerState(pageCount = { 
            maxOf(pagerStateItems.size, 1)
        })

        // Scroll to the last poster when the poster count changes
        LaunchedEffect(pagerStateItems.size) {
            // With three images this scrolls to page 2. With none nothing happens, and the pager
            // keeps its single placeholder page. Any exception from the scroll is swallowed.
            try {
                if (pagerStateItems.isNotEmpty()) {
                    pagerState.scrollToPage(pagerStateItems.size - 1)
                }
            } catch (_: Exception) {}
        }

        // pointerInput is keyed on the image count, so the tap handler restarts and reads the
        // current bound whenever the number of images changes.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFFAF8F5))
                .pointerInput(pagerStateItems.size) {
                    detectTapGestures { offset ->
                        val screenWidth = size.width
                        val touchX = offset.x
                        if (touchX < screenWidth / 3) {
                            // Left side - go to previous poster
                            if (pagerState.currentPage > 0) {
                                // The tap callback is not a suspend function, so the animated
                                // scroll is launched on the injected coroutineScope.
                                coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
                            }
                        } else if (touchX > 2 * screenWidth / 3) {
                            // Right side - go to next poster
                            if (pagerState.currentPage < pagerStateItems.size - 1) {
                                // The upper bound uses the decoded image count, so with zero or
                                // one image a right-side tap does nothing.
                                coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                            }
                        }
                        // Middle area does nothing - allows normal scrolling
                    }
                }
        ) {
            // 对于移动平台，使用Scaffold包裹以保持安全区域
            // For mobile platforms, wrap with Scaffold for safe area padding
            if (!isTabletOrDesktop) {
                // Scaffold supplies system-bar paddingValues, which the Column applies so the
                // content stays inside the safe area.
                androidx.compose.material3.Scaffold(
                    containerColor = Color(0xFFFAF8F5),
                    modifier = Modifier.fillMaxSize()
                ) { paddingValues ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues)
                            .background(Color(0xFFFAF8F5))
                    ) {
                        // A new PosterScreenContent is created on each recomposition and invoked
                        // at once with ().
                        PosterScreenContent(
                            isWideScreen = isTabletOrDesktop,
                            navController = navController,
                            scale = scale,
                            hasNavigatedBack = hasNavigatedBack,
                            currentLocale = currentLocale,
                            posterBitmaps = pagerStateItems,
                            pagerState = pagerState,
                            isLoadingPosters = isLoadingPosters,
                            posterViewModel = posterViewModel,
                            posters = postersState,
                            isDarkTheme = isDarkTheme,
                            clipboardText = clipboardText,
                            clipboardManager = clipboardManager
                        )()
                    }
                }
            } else {
                // The wide-screen branch passes the same arguments but has no Scaffold or padding
                // wrapper.
                PosterScreenContent(
                    isWideScreen = isTabletOrDesktop,
                    navController = navController,
                    scale = scale,
                    hasNavigatedBack = hasNavigatedBack,
                    currentLocale = currentLocale,
                    posterBitmaps = pagerStateItems,
                    pagerState = pagerState,
                    isLoadingPosters = isLoadingPosters,
                    posterViewModel = posterViewModel,
                    posters = postersState,
                    isDarkTheme = isDarkTheme,
                    clipboardText = clipboardText,
                    clipboardManager = clipboardManager
                )()
            }
        }
    }
}
