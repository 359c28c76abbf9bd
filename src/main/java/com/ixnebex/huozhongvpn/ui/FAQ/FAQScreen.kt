/*
 * Shows the FAQ screen: it reads the locale, the FAQ list and the loading and cache-health flags
 * as Compose state, and builds a category list and a filtered list from them. Pull-to-refresh and
 * a one-time auto-retry loop both call the same remembered refresh lambda. A second effect starts
 * image preloading whenever a new non-empty list arrives. The derived lists, the shared mutable
 * states and a pulsing alpha value are all handed to the Scaffold content builder, which owns the
 * layout.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.koin.compose.koinInject

/**
 * Holds the screen's state here and passes the mutable holders down, so the child content both
 * reads and writes the same search, category and expansion state.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
fun FAQScreen(
    drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    navController: NavController,
    isDarkTheme: Boolean,
    faqViewModel: FAQViewModel,
    isLoggedIn: Boolean,
) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale = localeManager.currentLocale.collectAsState()

    val scale = LocalScaleFactor.current

    var searchQuery = remember { mutableStateOf("") }
    var selectedCategoryIndex = remember { mutableStateOf(0) }
    var allFAQ = faqViewModel.allFAQ.collectAsState()

    val isLoading = faqViewModel.isLoadingViewModel.collectAsState()
    val isCacheHealthy = faqViewModel.isCacheHealthy.collectAsState()
    faqViewModel.isPreloadingImages.collectAsState()

    val statusBarHeight = rememberStatusBarHeight()

    // The first entry is always the localized "all" label, then each distinct category in
    // first-seen order; for example, English items in categories A, B, A give [all, A, B]. With no
    // FAQs the list is empty.
    val categories = remember(allFAQ.value, currentLocale.value) {
        if (allFAQ.value.isNotEmpty()) {
            listOf(
                Strings.all(currentLocale.value)
            ) + (allFAQ.value.map {
                if (currentLocale.value == "en") it.englishCategory else it.chineseCategory
            }.distinct())
        } else {
            emptyList()
        }
    }
    // A non-empty search overrides the category and matches English or Chinese titles in either
    // locale. `categories` is not a key here, but it depends on the same list and locale keys, so
    // both stay in step.
    val filteredFAQ = remember(allFAQ.value, selectedCategoryIndex.value, searchQuery.value, currentLocale.value) {
        when {
            searchQuery.value.isNotEmpty() -> allFAQ.value.filter {
                it.englishTitle.contains(searchQuery.value, ignoreCase = true) ||
                        it.chineseTitle.contains(searchQuery.value, ignoreCase = true)
            }

            categories.isNotEmpty() -> {
                // An out-of-range index yields null, which differs from the "all" label, so the
                // filter keeps only items whose category equals null.
                val selectedCategory = categories.getOrNull(selectedCategoryIndex.value)
                if (selectedCategory != Strings.all(currentLocale.value)) {
                    allFAQ.value.filter {
                        if (currentLocale.value == "en") it.englishCategory == selectedCategory
                        else it.chineseCategory == selectedCategory
                    }
                } else {
                    allFAQ.value
                }
            }

            else -> emptyList()
        }
    }

    val isRefreshing = faqViewModel.isRefreshing
    var dragTriggered = remember { mutableStateOf(false) }

    val expandedIndices = remember { mutableStateOf(setOf<Int>()) }

    // Keyed on the view model, so the lambda keeps the same identity across recompositions; the
    // pull-refresh state and the retry loop share it.
    val onRefresh: () -> Unit = remember(faqViewModel) {
        {
            Napier.i("[FAQScreen] - Pull to Refresh")
            faqViewModel.refreshData()
        }
    }

    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = remember(onRefresh) { { onRefresh() } },
    )

    // Alpha moves from 0.3 to 0.7 and back, 1000 ms each way, and is passed to the content
    // together with isLoading.
    val infiniteTransition = rememberInfiniteTransition()
    val alpha = infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
    )

    val keyboardController = LocalSoftwareKeyboardController.current

    // 自动重试逻辑：如果缓存不健康，尝试自动刷新
    LaunchedEffect(Unit) {
        var attemptCount = 0
        delay(5000)

        while (isLoading.value && !isCacheHealthy.value) {
            attemptCount++

            Napier.i("[FAQScreen] Auto-retry attempt $attemptCount")

            onRefresh()

            if (attemptCount <= 3) delay(5000) else {
                faqViewModel.retryWithBackoff(); break
            }
        }
    }

    // Restarts whenever a new list instance is emitted; the view model decides whether preloading
    // is still needed.
    LaunchedEffect(allFAQ.value) {
        if (allFAQ.value.isNotEmpty() && faqViewModel.shouldPreloadImages()) {
            Napier.i("[FAQScreen] Triggering image preload for ${allFAQ.value.size} FAQ items")
            faqViewModel.preloadImages()
        }
    }

    BoxWithConstraints() {
        // 以 inch dp = 900 为标准
        val containerWidth = maxWidth > 900.dp

        // FabContent and FAQScreenScaffoldContent return composable lambdas, which are invoked at
        // once; the content also receives the Scaffold padding.
        Scaffold(
            floatingActionButton = {
                FabContent(scale, isLoggedIn, navController)()
            },
            content = { paddingValues ->
                FAQScreenScaffoldContent(
                    scale, statusBarHeight, containerWidth, pullRefreshState,
                    coroutineScope, isRefreshing, onRefresh, drawerState, currentLocale,
                    dragTriggered, isLoading, alpha, categories, isDarkTheme,
                    keyboardController, filteredFAQ, faqViewModel, selectedCategoryIndex,
                    searchQuery, expandedIndices,
                )(paddingValues)
            },
        )
    }
}
