package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.Payment.LambdaDispatcher
import com.ixnebex.huozhongvpn.ui.Payment.PaymentDisposableEffect
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager


import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.koin.compose.currentKoinScope
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@Composable
fun SupportCentreScreen(
    navController: NavController,
    flag: Boolean,
    flagSecond: Boolean,
    ticketListViewModel: TicketListViewModel
) {
    val koinScope = currentKoinScope()
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    val localeState = localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Fails fast when no ViewModelStoreOwner is in scope, since FAQViewModel is stored in that
    // owner's store and outlives recomposition.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val extras = defaultExtras(viewModelStoreOwner)
    val viewModelKoinScope = currentKoinScope()
    val faqViewModel = resolveViewModel(
        FAQViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        extras,
        null,
        viewModelKoinScope,
        null)
    val coroutineScope = rememberCoroutineScope()
    val expandedFlag = remember { mutableStateOf(false) }
    val pendingSelection = remember { mutableStateOf<Any?>(null) }
    val searchQuery = remember { mutableStateOf("") }
    val debouncedQuery = remember { mutableStateOf("") }
    val selectedCategory = remember { mutableStateOf(0) }
    val allFaqsState = faqViewModel.allFAQ.collectAsState()
    val isFaqLoading = faqViewModel.isLoadingViewModel.collectAsState()
    val faqs = allFaqs(allFaqsState)
    val locale = localeText(localeState)
    // Rebuilt only when the FAQ list or the locale changes, so category names follow a language
    // switch.
    val categories = remember(faqs, locale) {
        buildCategories(
            allFaqs(allFaqsState),
            localeText(localeState)
        )
    }
    val selectedIndex = categoryIndex(selectedCategory)
    val query = debouncedText(debouncedQuery)
    // Filtering reads the debounced query, not the raw text, so the list is not refiltered on
    // every keystroke.
    val filteredFaqs = remember(faqs, selectedIndex, query, categories, locale) {
        filterFAQItems(
            faqs = allFaqs(allFaqsState),
            categoryIndex = categoryIndex(selectedCategory),
            query = debouncedText(debouncedQuery),
            categories = categories,
            localeService = localeText(localeState)
        )
    }
    val faqRefreshing = faqViewModel.isRefreshing
    val ticketRefreshing = ticketListViewModel.isRefreshing
    val searchActive = remember { mutableStateOf(false) }
    val refreshAction = remember(faqViewModel, ticketListViewModel) {
        LambdaDispatcher(7, faqViewModel, ticketListViewModel)
    }

    // The pull-refresh indicator stays visible while either the FAQ refresh or the ticket refresh
    // is still running.
    val isRefreshing = isFaqRefreshing(faqRefreshing) || isTicketRefreshing(ticketRefreshing)

    val onRefresh = remember(refreshAction) { SupportCentreSwitchAction(1, refreshAction) }

    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)
    val keyboardController = LocalSoftwareKeyboardController.current
    val isLoading = ticketListViewModel.isLoading.collectAsState()
    val allTicketsState = ticketListViewModel.allTickets.collectAsState()
    val response: CreateTicketResponse? = ticketsOf(allTicketsState).firstOrNull()
    val replyStatus = response?.replyStatus
    val statusLocale = localeText(localeState)
    // Keyed on the locale as well as the status, so the status text is rebuilt after a language
    // change even when the status is unchanged.
    val info = remember(replyStatus, flag, statusLocale) {
        getTicketStatusInfo(
            status = response?.replyStatus,
            flag = flag,
            localeService = localeText(localeState) // 确保这里使用localeState
        )
    }
    val stableModeKoinScope = currentKoinScope()
    val stableMode = remember(stableModeKoinScope) { stableModeKoinScope.get<StableModeViewModel>() }
    val isStableMode = stableMode.isStableMode.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    val uiScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val composition = remember(flag) { mutableStateOf<LottieComposition?>(null) }
    val isPlaying = remember { mutableStateOf(true) }
    val pendingAction = remember { mutableStateOf<Any?>(null) }

    // sortedWith is stable, so FAQs with equal order keep their filtered order; the sort runs
    // again on every recomposition.
    val sortedList = filteredFaqs.sortedWith(Comparator<AllFAQ> { a, b -> compareValues(a.order, b.order) })
    // 搜索输入防抖 300ms 后再更新过滤关键字
    LaunchedEffect(searchText(searchQuery)) {
        // Each change of the search text cancels this coroutine during the delay, so only text
        // left unchanged for 300 ms reaches debouncedQuery.
        delay(300L)
        setDebouncedText(debouncedQuery, searchText(searchQuery))
    }
    LaunchedEffect(Unit) {
        // The animation file is read on the IO dispatcher to keep file access off the main thread.
        val loaded = withContext(Dispatchers.IO) {
            loadAnimation("help_center_animation")
        }
        setLottieComposition(composition, loaded)
        // Playback is switched on only when loading produced a composition; a failed load leaves
        // the playing flag as it was.
        if (lottieCompositionOf(composition) != null) setPlaying(isPlaying, true)
    }
    val currentComposition = lottieCompositionOf(composition)
    val playing = isPlayingOf(isPlaying)
    val lottieState = animateLottieCompositionAsState(
        composition = currentComposition,
        isPlaying = playing,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )
    val effect = remember(composition) { PaymentDisposableEffect(isPlaying, composition, 1) }
    DisposableEffect(Unit, effect)
    // Keyed on Unit, so the ticket refresh runs once each time the screen enters composition, not
    // on recomposition.
    LaunchedEffect(Unit) { ticketListViewModel.initRefresh() }
    // 外层使用 ResponsiveUIProvider 克隆全局的缩放密度
    ResponsiveUIProvider(scaleFactor) {
        responsiveContent(
            flag,
            scaleFactor,
            keyboardController,
            pullRefreshState,
            coroutineScope,
            faqRefreshing,
            ticketRefreshing,
            refreshAction,
            navController,
            expandedFlag,
            pendingSelection,
            localeState,
            searchActive,
            listState,
            isStableMode,
            composition,
            lottieState,
            isLoading,
            allTicketsState,
            response,
            info,
            flagSecond,
            clipboardManager,
            isFaqLoading,
            categories,
            sortedList,
            uiScope,
            faqViewModel,
            searchQuery,
            selectedCategory,
            pendingAction
        )
    }
}
