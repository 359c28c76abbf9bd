/*
 * Renders the poster sharing screen in Compose: a top bar with a back action, a swipeable poster
 * area, and bottom share and copy buttons, all sized by one scale factor. PosterScreenContent
 * receives every piece of state and every dependency as constructor values and draws them when
 * invoked; it keeps no state of its own. The poster area picks one of three branches from the
 * loading flag and whether any bitmaps exist. Only the empty, not-loading branch offers a retry,
 * which asks PosterViewModel to force a refresh. Clicks go to private companion helpers that guard
 * back navigation, share the poster at the pager's current page, and put referral text on the
 * clipboard.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.PosterViewModel
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.sharePoster
import com.ixnebex.huozhongvpn.ui.DotsIndicator
import com.ixnebex.huozhongvpn.ui.ReferralSystem.NewTopBarBack
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier

/**
 * Callable screen holder. posterBitmaps and clipboardText are plain values rather than State, so
 * an instance only ever renders the list and text it was built with. The caller has to construct a
 * new instance to show new bitmaps. Every size below is a base dp or sp value multiplied by scale;
 * for example, scale 1.5 turns the 24 dp spacer into 36 dp.
 */
internal class PosterScreenContent(
    private val isWideScreen: Boolean,
    private val navController: NavController,
    private val scale: Float,
    private val hasNavigatedBack: MutableState<Boolean>,
    private val currentLocale: State<String>,
    private val posterBitmaps: List<ImageBitmap>,
    private val pagerState: PagerState,
    private val isLoadingPosters: State<Boolean>,
    private val posterViewModel: PosterViewModel,
    private val posters: State<List<PosterItem>>,
    private val isDarkTheme: Boolean,
    private val clipboardText: String?,
    private val clipboardManager: ClipboardManager
) {
    /**
     * The operator lets a caller write content() inside a composable. Reading the State values
     * here subscribes this composition to them, so a change in the locale or the loading flag
     * recomposes the screen.
     */
    @Composable
    operator fun invoke() {
        // The locale is read once and reused for the top bar title and the empty message. The
        // buttons read currentLocale.value directly, which yields the same value within one
        // composition.
        val locale = currentLocale.value
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            NewTopBarBack(
                onClick = { navigateBack(navController, hasNavigatedBack) },
                title = Strings.share(locale),
                currentLocale = locale,
                scaleFactor = scale,
                isDark = isDarkTheme
            )
            Spacer(modifier = Modifier.height((24 * scale).dp)) // Top Bar spacing
            // 海报展示区 - 使用HorizontalPager
            // 海报展示区域 - 占据剩余空间
            Box(
                modifier = Modifier
                    .weight(1f), // 占据剩余空间
                contentAlignment = Alignment.TopStart
            ) {
                // The weight on the enclosing Box gives this column all the height left after the
                // top bar and the bottom buttons. Inside it, each branch uses weight(1f) to fill
                // that space again.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 显示加载状态或海报内容
                    if (isLoadingPosters.value && posterBitmaps.isEmpty()) {
                        // 加载状态
                        Box(
                            modifier = Modifier
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            // Loading shown full-height only while there is nothing to display
                            // yet. If bitmaps are already present, the pager stays visible even
                            // while a reload runs.
                            LoadingAnimation()
                        }
                    } else if (posterBitmaps.isNotEmpty()){
                        // 海报内容 - 占据主要空间
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier
                                .weight(1f) // 占据剩余空间
                        ) { page ->
                            PosterPageContent(page, posterBitmaps)
                        }
                        // Gap between the pager and the dots, scaled the same way as the top
                        // spacing.
                        Spacer(modifier = Modifier.height((24 * scale).dp))
                        Box(
                            modifier = Modifier
                                .wrapContentHeight()
                        ) {
                            // The indicator receives the bitmap count and the same pagerState that
                            // drives the pager, so both follow one shared page position.
                            DotsIndicator(
                                posterBitmaps.size,
                                pagerState
                            )
                        }
                    } else {
                        // Reached when there are no bitmaps and either loading is still running or
                        // it has finished with nothing to show.
                        Box(
                            modifier = Modifier
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // This check covers a state with no bitmaps that the first branch
                                // already handles. It still decides between the spinner and the
                                // retry UI inside this layout.
                                if (isLoadingPosters.value) {
                                    LoadingAnimation()
                                } else {
                                    // 错误或无数据状态 - 使用多语言资源
                                    Text(
                                        text = Strings.noPostersAvailable(locale),
                                        color = Color.Gray,
                                        fontSize = 18.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(locale)
                                    )

                                    // Separates the message from the retry button.
                                    Spacer(modifier = Modifier.height((16 * scale).dp))

                                    // 重试按钮
                                    Button(
                                        onClick = { refreshPosters(posterViewModel) },
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = Color(0xFFFF6F00),
                                            contentColor = Color.White
                                        ),
                                        shape = RoundedCornerShape(8.dp)
                                    ) {
                                        Text(
                                            text = "",
                                            fontSize = 14.sp * scale,
                                            fontWeight = FontWeight.SemiBold,
                                            fontFamily = getFontForLocale(currentLocale.value)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Bottom action area. iOS gets a fixed 30 dp times scale bottom padding, while other
            // platforms pad by the system navigation bar inset instead. The share button inside is
            // enabled only when bitmaps exist and loading is not running. When disabled, it uses
            // the same orange at half alpha.
            Column(
                modifier = Modifier
                    .then(if (Platform.isIOS) Modifier.padding(bottom = (30 * scale).dp) else Modifier) // iOS 底部留白
                    .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier) // Android 处理手势插图
                    .padding(horizontal = (24 * scale).dp)
            ) {
                // 分享按钮
                Button(
                    onClick = {
                        sharePoster(posterBitmaps, pagerState, posters)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((50 * scale).dp),
                    enabled = posterBitmaps.isNotEmpty() && !isLoadingPosters.value,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00), // 橙色主题色
                        contentColor = Color.White,
                        disabledContainerColor = Color(0xFFFF6F00).copy(alpha = 0.5f),
                        disabledContentColor = Color.White.copy(alpha = 0.7f)
                    )
                ) {
                    // The label font follows the current locale, like the other texts on this
                    // screen.
                    Text(
                        text = "",
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = getFontForLocale(currentLocale.value)
                    )
                }
                // Spacing between the share and copy buttons scales with the screen.
                Spacer(modifier = Modifier.height((16 * scale).dp)) // 两个按钮之间的间距

                // Wraps the copy button. On non-iOS platforms it adds navigation bar padding of
                // its own.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier)
                ) {
                    // 复制按钮
                    Button(
                        onClick = {
                            copyReferral(clipboardText, currentLocale, clipboardManager)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((50 * scale).dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White,
                            contentColor = Color(0xFFFF6F00)
                        ),
                        border = BorderStroke(1.dp, Color(0xFFFF6F00))
                    ) {
                        // The copy button label uses the same size and weight as the share label,
                        // so the two buttons match.
                        Text(
                            text = "",
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    }
                }
            }
        }
    }

    /**
     * Helpers take everything as parameters instead of touching the instance, which keeps them
     * free of the class's state.
     */
    companion object {
        @JvmStatic
        private fun navigateBack(navController: NavController, hasNavigatedBack: MutableState<Boolean>) {
            // 防止重复返回导航
            if (!hasNavigatedBack.value) {
                // popBackStack returns false when there is no entry to pop. In that case the code
                // falls back to the "home" route.
                val backResult = navController.popBackStack()
                if (!backResult) {
                    // 如果popBackStack失败，则导航到首页
                    navController.navigate("home")
                }
                // The flag is set after either the pop or the fallback navigate. Any later tap
                // does nothing, so quick repeated taps cannot pop two screens.
                hasNavigatedBack.value = true
            }
        }

        /**
         * The three-argument helper is the one the share button calls. The single-argument call
         * inside resolves to the imported platform share function.
         */
        private fun sharePoster(
            posterBitmaps: List<ImageBitmap>,
            pagerState: PagerState,
            posters: State<List<PosterItem>>
        ) {
            // The method needs both the bitmaps and the poster metadata. If either list is empty,
            // it only logs and returns.
            if (posterBitmaps.isEmpty() || posters.value.isEmpty()) {
                Napier.i("No posters available to share")
                return
            }

            // The bitmap and the name are looked up by the same page index, but getOrNull keeps
            // mismatched list lengths from throwing. For example, on page 2 with three bitmaps and
            // two poster items, bitmap 2 is shared and the name falls back to "poster".
            val currentIndex = pagerState.currentPage
            val currentPoster = posterBitmaps.getOrNull(currentIndex)

            // A null bitmap here means the current page lies beyond the bitmap list. The run block
            // below only logs it.
            currentPoster?.let { poster ->
                try {
                    // 获取海报名称
                    val posterName = posters.value.getOrNull(currentIndex)?.name ?: "poster"

                    // The name is used only for this log line; only the bitmap is passed on to the
                    // share call.
                    Napier.i("Sharing poster: $posterName")

                    // 使用平台特定的分享功能
                    sharePoster(poster)

                } catch (e: Exception) {
                    // Any exception from the share call is caught and logged, so a failing share
                    // does not crash the click handler.
                    Napier.e("Error sharing poster: ${e.message}")
                }
            } ?: run {
                // Nothing is shared and no message is shown to the user.
                Napier.i("No poster bitmap to share")
            }
        }

        // 复制推荐码到剪贴板
        private fun copyReferral(
            clipboardText: String?,
            currentLocale: State<String>,
            clipboardManager: ClipboardManager
        ) {
            // A null text means there is nothing to copy, so neither the clipboard nor the toast
            // is touched.
            if (clipboardText != null) {
                clipboardManager.setText(buildAnnotatedString { append(clipboardText) })
                // The toast text is looked up through currentLocale at click time, so it follows
                // the language active at the moment of the tap.
                showToastMessage( Strings.referralContentToClipboard(currentLocale.value))
            }
        }

        /**
         * 刷新海报的辅助函数
         */
        private fun refreshPosters(posterViewModel: PosterViewModel) {
            // Called only from the retry button in the empty state. New results reach this screen
            // only through the values its caller supplies.
            posterViewModel.forceRefreshPosters()
        }
    }
}
