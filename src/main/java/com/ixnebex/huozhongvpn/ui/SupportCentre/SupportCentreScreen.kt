/*
 * Builds a support-centre screen that joins a Lottie greeting, the newest support ticket, two
 * contact cards and a searchable, category-filtered FAQ list with pull-to-refresh.
 * SupportCentreScreen gathers all state: FAQs from FAQViewModel, tickets from TicketListViewModel,
 * locale and stable mode from Koin, plus remembered search, category, animation and
 * back-navigation state. It passes that state by position through supportCentreContent into
 * supportCentreLazyColumn, which emits TicketItemContent, SupportCentreHeader, the FAQ rows and
 * FooterSpacer, so parameter names further down often differ from what they receive. SearchField
 * writes the raw query, and a 300 ms debounce copies it into the query that filters the list.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.HtmlContentWithImages
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.benefits_icon
import huozhongvpn.composeapp.generated.resources.bottom_right_tile_icon
import huozhongvpn.composeapp.generated.resources.history_icon
import huozhongvpn.composeapp.generated.resources.ic_back
import huozhongvpn.composeapp.generated.resources.ic_email
import huozhongvpn.composeapp.generated.resources.ic_search
import huozhongvpn.composeapp.generated.resources.ic_support
import huozhongvpn.composeapp.generated.resources.left_tile_icon
import huozhongvpn.composeapp.generated.resources.private_browsing_icon
import huozhongvpn.composeapp.generated.resources.stable_mode_image
import huozhongvpn.composeapp.generated.resources.top_right_tile_icon
import androidx.compose.foundation.lazy.rememberLazyListState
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
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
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
import org.koin.core.annotation.KoinInternalApi
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.ixnebex.huozhongvpn.Platform
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import com.ixnebex.huozhongvpn.ui.Announcement.rememberShimmerBrush
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import io.github.aakira.napier.Napier
import io.github.alexzhirkevich.compottie.LottieAnimationState
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.ixnebex.huozhongvpn.ui.LayoutModifiers
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.graphics.painter.Painter
import com.ixnebex.huozhongvpn.ui.getCurrentTime
import com.ixnebex.huozhongvpn.showToastMessage
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import com.ixnebex.huozhongvpn.ui.Announcement.CategoryTabsSkeleton

/**
 * Renders one collapsible FAQ entry: a tappable question card and, while expanded is true, an
 * answer card below it. It holds no expansion state itself; the caller owns expanded and flips it
 * in onClick. The title and answer body are picked for the given language through getTitle and
 * getContent. All sizes multiply by scale, so at scale 1.2 the question font is 21.6 sp and the
 * gap below the entry is 9.6 dp.
 */
@Composable
internal fun FAQItemRow(
    faq: AllFAQ,
    expanded: Boolean,
    onClick: () -> Unit,
    dark: Boolean,
    language: String,
    scale: Float,
    faqViewModel: FAQViewModel
) {
    // The trailing icon is history_icon while expanded and private_browsing_icon while collapsed;
    // apart from the answer card, this swap is the only open/closed marker.
    val icon = if (expanded) Res.drawable.history_icon else Res.drawable.private_browsing_icon
    val title = faq.getTitle(language)
    val content = faq.getContent(language)
    // Each entry pads its own bottom instead of the list adding spacing, so the gap also follows
    // the last entry.
    Column(
        modifier = Modifier
            .padding(bottom = (8 * scale).dp)
    ) {
        // clip comes before background and border so the ripple stays inside the 14 dp rounded
        // shape; clickable is last in the chain, so the whole card surface is the tap target.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(SupportCentreColors.cardBackground(dark))
                .border(width = 0.5.dp, color = SupportCentreColors.cardBorder(dark), shape = RoundedCornerShape(14.dp))
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the question all the width the icon leaves, so a long title wraps
            // instead of pushing the icon out of the row.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = (16 * scale).dp),
                style = TextStyle(
                    color = SupportCentreColors.textPrimary(dark),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = language.getFontForLocale()
                )
            )
            // The grey tint is the same in both themes; with a null contentDescription, screen
            // readers skip the icon and read only the title.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = Color(0xFF989898),
                modifier = Modifier
                    .padding(end = (10 * scale).dp)
                    .size((24 * scale).dp)
            )
        }
        // Answer card shown below the question while the item is expanded
        AnimatedVisibility(visible = expanded) {
            // The answer card repeats the question card's background, border and 14 dp corners, so
            // the two read as a pair.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(SupportCentreColors.cardBackground(dark))
                    .border(width = 0.5.dp, color = SupportCentreColors.cardBorder(dark), shape = RoundedCornerShape(14.dp))
            ) {
                // The divider keeps the same light grey in both themes but drops to 10% alpha in
                // dark mode, so it stays faint on the dark card.
                HorizontalDivider(modifier = Modifier.padding(horizontal = (20 * scale).dp), color = if (dark) Color(0xFFEBEBEB).copy(alpha = 0.1f) else Color(0xFFEBEBEB))
                Box(modifier = Modifier.padding((16 * scale).dp)) {
                    // HtmlContentWithImages renders the HTML body and any images; this entry only
                    // supplies the padding around it and passes faqViewModel through.
                    HtmlContentWithImages(content, faqViewModel, dark, language)
                }
            }
        }
    }
}

/**
 * Entry point of the screen. It needs a LocalViewModelStoreOwner and a Koin scope in composition.
 * flag ends up as the dark-theme switch, and flagSecond as the signed-in switch that the ticket
 * button checks. It resolves its view models, remembers all screen-local state and starts three
 * effects: the search debounce, Lottie loading and the first ticket refresh. Then it hands
 * everything to supportCentreContent inside ResponsiveUIProvider. ticketListViewModel comes from
 * the caller, while FAQViewModel is resolved here per store owner.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun SupportCentreScreen(
    navController: NavController,
    flag: Boolean,
    flagSecond: Boolean,
    ticketListViewModel: TicketListViewModel
) {
    val koinScope = currentKoinScope()
    // Keyed on the Koin scope, so the same LocaleManager is reused across recompositions and
    // looked up again only if the scope changes.
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    val localeState = localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Throws IllegalStateException at once when no owner is provided, because the FAQ view model
    // below must be stored in that owner's ViewModelStore.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val extras = defaultExtras(viewModelStoreOwner)
    val viewModelKoinScope = currentKoinScope()
    // resolveViewModel is internal Koin API, which is why this function opts in to
    // KoinInternalApi. With a null key and qualifier it yields one FAQViewModel per store owner,
    // so returning to this screen under the same owner gets the same instance.
    val faqViewModel = resolveViewModel(
        FAQViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        extras,
        null,
        viewModelKoinScope,
        null)
    // This scope launches the refresh from the desktop drag gesture; uiScope further down is a
    // separate scope handed to the FAQ rows.
    val coroutineScope = rememberCoroutineScope()
    // Passed down as isNavigatingBack. onBackClick sets it to true so that repeated back taps pop
    // the stack only once.
    val expandedFlag = remember { mutableStateOf(false) }
    // Passed down as loadJob; onBackClick cancels the job it holds, if any, before leaving.
    val pendingSelection = remember { mutableStateOf<Job?>(null) }
    // Raw text bound to SearchField, updated on every keystroke.
    val searchQuery = remember { mutableStateOf("") }
    // Trailing copy of searchQuery that the filter actually uses; only the debounce effect below
    // writes it.
    val debouncedQuery = remember { mutableStateOf("") }
    // Index into categories of the chosen tab, starting at the first tab.
    val selectedCategory = remember { mutableStateOf(0) }
    // The FAQ list and its loading flag are collected as Compose state, so every emission
    // recomposes the screen.
    val allFaqsState = faqViewModel.allFAQ.collectAsState()
    val isFaqLoading = faqViewModel.isLoadingViewModel.collectAsState()
    val faqs = allFaqsState.value
    val locale = localeState.value
    // Keyed on the FAQ list and the locale, so category labels are rebuilt only when one of them
    // changes, for example after a refresh or a language switch.
    val categories = remember(faqs, locale) {
        buildCategories(
            allFaqsState.value,
            localeState.value
        )
    }
    val selectedIndex = selectedCategory.value
    val query = debouncedQuery.value
    // Recomputed only when a key changes. The query key is the debounced text, so filtering runs
    // once per pause in typing rather than on every keystroke. The values read inside the block
    // match the keys read just above, because both are read in the same composition.
    val filteredFaqs = remember(faqs, selectedIndex, query, categories, locale) {
        filterFAQItems(
            allFAQ = allFaqsState.value,
            selectedCategoryIndex = selectedCategory.value,
            searchQuery = debouncedQuery.value,
            categories = categories,
            currentLocale = localeState.value
        )
    }
    // Kept as state objects rather than values, so the drag handler and the indicator in
    // supportCentreContent always read the current flags.
    val faqRefreshing = faqViewModel.isRefreshing
    val ticketRefreshing = ticketListViewModel.isRefreshing
    // Starts at 0f and is passed down as dragDistance; the desktop drag gesture adds vertical
    // movement to it.
    val searchActive = remember { mutableStateOf(0f) }
    // Remembered per pair of view models, so the lambda stays the same object across
    // recompositions.
    val refreshAction = remember(faqViewModel, ticketListViewModel) {
        { loadSupportData(faqViewModel, ticketListViewModel) }
    }

    // The indicator counts as refreshing while either source is still refreshing; if FAQs are done
    // but tickets are still loading, it keeps spinning.
    val isRefreshing = faqRefreshing.value || ticketRefreshing.value

    // A remembered wrapper, so rememberPullRefreshState receives the same callback on every
    // recomposition.
    val onRefresh = remember(refreshAction) { { invokeNoArgAction(refreshAction) } }

    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)
    val keyboardController = LocalSoftwareKeyboardController.current
    val isLoading = ticketListViewModel.isLoading.collectAsState()
    val allTicketsState = ticketListViewModel.allTickets.collectAsState()
    // Only the first ticket in the list is shown. It is null when the list is empty, and a null
    // ticket later selects the placeholder section instead of the ticket summary.
    val response: CreateTicketResponse? = allTicketsState.value.firstOrNull()
    val replyStatus = response?.replyStatus
    val statusLocale = localeState.value
    // Keyed on reply status, theme and locale, so the status pill's text and colours are rebuilt
    // when any of them changes; the block reads response and localeState directly, which hold the
    // same values in this composition.
    val info = remember(replyStatus, flag, statusLocale) {
        getTicketStatusInfo(
            replyStatus = response?.replyStatus,
            isDarkTheme = flag,
            currentLocale = localeState.value // 确保这里使用localeState
        )
    }
    val stableModeKoinScope = currentKoinScope()
    // Fetched straight from Koin, not through the store owner, and kept while the scope stays the
    // same; its isStableMode decides whether a static image replaces the animation.
    val stableMode = remember(stableModeKoinScope) { stableModeKoinScope.get<StableModeViewModel>() }
    val isStableMode = stableMode.isStableMode.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    val uiScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // composition stays null until loading finishes, isPlaying starts true, and pendingAction is
    // passed down to the FAQ rows as a nullable Int.
    val composition = remember { mutableStateOf<LottieComposition?>(null) }
    val isPlaying = remember { mutableStateOf(true) }
    val pendingAction = remember { mutableStateOf<Int?>(null) }

    // The list is sorted by each entry's order on every recomposition. sortedWith is stable, so
    // entries with equal order keep their filtered order: orders [2, 1, 2] come out as the 1
    // first, then both 2s in their earlier order.
    val sortedList = filteredFaqs.sortedWith(Comparator<AllFAQ> { a, b -> compareValues(a.order, b.order) })
    // 搜索输入防抖 300ms 后再更新过滤关键字
    LaunchedEffect(readSubject(searchQuery)) {
        // The effect is keyed on the current search text, so each keystroke cancels the running
        // delay and starts a new one; the copy happens only after 300 ms with no change. Typing
        // "a" at 0 ms, "ab" at 100 ms and "abc" at 200 ms updates the filter once, with "abc", at
        // 500 ms.
        delay(300L)
        writeSubject(debouncedQuery, readSubject(searchQuery))
    }
    // Runs once each time the screen enters composition; loading the animation on the IO
    // dispatcher keeps that work off the main thread.
    LaunchedEffect(Unit) {
        val loaded = withContext(Dispatchers.IO) {
            loadLottieComposition("help_center_animation")
        }
        // Playing is switched on only when loading returned a composition; a null result leaves
        // the animation slot empty.
        writeAnimationComposition(composition, loaded)
        if (readAnimationComposition(composition) != null) writeIsAnimationPlaying(isPlaying, true)
    }
    val currentComposition = readAnimationComposition(composition)
    val playing = readIsAnimationPlaying(isPlaying)
    // Loops the composition for Int.MAX_VALUE iterations. Because restartOnPlay is true, it starts
    // again from the beginning whenever playing turns true again. While composition is null there
    // is nothing to animate.
    val lottieState = animateLottieCompositionAsState(
        composition = currentComposition,
        isPlaying = playing,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )
    // Cleanup on disposal is handed to SupportCentreDisposableEffect, together with the playing
    // flag and the composition holder.
    DisposableEffect(Unit) { SupportCentreDisposableEffect(isPlaying, composition) }
    // Asks the ticket view model for its first refresh once on entry; later pulls go through
    // loadSupportData instead.
    LaunchedEffect(Unit) { ticketListViewModel.initRefresh() }
    // 外层使用 ResponsiveUIProvider 克隆全局的缩放密度
    ResponsiveUIProvider(scaleFactor) {
        // Arguments are positional and many get new names at the callee; for example, searchQuery
        // arrives as expandedState and selectedCategory as dialogState. Keep this order in step
        // with the parameter list when adding or moving one.
        supportCentreContent(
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

/**
 * Adds a horizontal chip row to a lazy list: a spacer 6 dp-scaled wide at each end, with one text
 * chip per entry between them. Selection matches by string equality, so two equal labels would
 * both highlight, and tapping a chip only stores its label in selectedItem. At scale 1,
 * neighbouring chips sit 8 dp apart (4 dp of outer padding on each side).
 */
fun addLazyRowItems(
    items: List<String>,
    scaleFactor: Float,
    selectedItem: MutableState<String>,
    isDarkMode: Boolean,
    selectedChipColor: State<Color>,
    lazyListScope: LazyListScope
) {
    // Leading spacer
    lazyListScope.item {
        Spacer(modifier = Modifier.width(scaleFactor * 6.dp))
    }

    // One chip per entry, its background animated by selection
    lazyListScope.itemsIndexed(items) { _, item ->
        val chipBackground by animateColorAsState(
            targetValue = if (selectedItem.value == item) selectedChipColor.value else Color.Transparent
        )
        // chipBackground animates toward the selected colour or to transparent whenever
        // selectedItem changes. Modifier order sets the layout: the first padding is margin
        // outside the chip, background and clickable cover the chip, and the last padding (14 by 8
        // dp at scale 1) is space inside it around the text.
        Text(
            text = item,
            color = if (isDarkMode) Color.White else Color.Black,
            fontSize = (scaleFactor * 14).sp,
            modifier = Modifier
                .padding(horizontal = scaleFactor * 4.dp)
                .background(chipBackground, RoundedCornerShape(scaleFactor * 18.dp))
                .clickable { selectedItem.value = item }
                .padding(horizontal = scaleFactor * 14.dp, vertical = scaleFactor * 8.dp)
        )
    }

    // Trailing spacer
    lazyListScope.item {
        Spacer(modifier = Modifier.width(scaleFactor * 6.dp))
    }
}

// Placeholder rows shown while the list is loading
fun addSkeletonItems(
    count: Int,
    isDarkMode: Boolean,
    scaleFactor: Float,
    lazyListScope: LazyListScope
) {
    // Adds one shimmer placeholder row per count; a count of 0 adds nothing.
    lazyListScope.items(count) {
        SupportCentreItemSkeleton(isDarkMode, scaleFactor)
    }
}

/**
 * Matches the (index, item) key signature of itemsIndexed, so it can be passed as ::faqItemKey.
 * The index is ignored and the key is the FAQ id, so a row keeps its remembered state while the
 * list is filtered or reordered.
 */
internal fun faqItemKey(index: Int, item: AllFAQ): Any = item.faqId

/**
 * Bottom spacer after the last item, so the list can scroll clear of the system bar. On platforms
 * other than iOS it adds the navigation-bar inset; on iOS it adds a fixed 30 dp instead. At scale
 * 1 that is 16 dp plus the inset, or 46 dp on iOS.
 */
@Composable
internal fun FooterSpacer(scaleFactor: Float) {
    val baseModifier = Modifier.padding(bottom = scaleFactor * 16.dp)
    val navigationBarPadding = if (!Platform.isIOS) {
        Modifier.navigationBarsPadding()
    } else {
        Modifier.padding(bottom = scaleFactor * 30.dp)
    }

    Spacer(modifier = baseModifier.then(navigationBarPadding))
}

// Shimmer placeholder for one support-centre list item.
@Composable
private fun SupportCentreItemSkeleton(isDark: Boolean, scale: Float) {
    // Both placeholder boxes share one brush, so they shimmer together.
    val shimmerBrush = rememberShimmerBrush(isDark)
    Column(
        modifier = Modifier
            .padding(bottom = (8 * scale).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(SupportCentreColors.cardBackground(isDark))
                .border(0.5.dp, SupportCentreColors.cardBorder(isDark), RoundedCornerShape(14.dp))
                .padding((16 * scale).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) stretches the title bar across the remaining width, while the 24 dp
            // square on the right mirrors FAQItemRow's icon.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height((20 * scale).dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(brush = shimmerBrush)
            )
            Spacer(modifier = Modifier.width((10 * scale).dp))
            Box(
                modifier = Modifier
                    .size((24 * scale).dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(brush = shimmerBrush)
            )
        }
    }
}

/**
 * Plain read of a String state; in this file it is used to read the locale state for
 * ticketCardContent.
 */
fun readSearchText(state: State<String>): String = state.value

/**
 * Used by the search debounce to read the raw query and write the debounced one.
 */
private fun readSubject(state: MutableState<String>): String = state.value
private fun writeSubject(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Plain read and write of an Int state, with no other logic.
 */
internal fun readRecentQueryCount(state: MutableState<Int>): Int = state.value
internal fun writeRecentQueryCount(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * readIsFaqError is applied to the FAQ loading flag in supportCentreLazyColumn, where true
 * replaces the list with placeholders.
 */
private fun readAllFaqs(state: State<List<AllFAQ>?>): List<AllFAQ>? = state.value
private fun readIsFaqError(state: State<Boolean>): Boolean = state.value

/**
 * Plain Boolean accessors; each one reads or assigns .value directly, with no side effects.
 */
private fun readIsExpanded(state: MutableState<Boolean>): Boolean = state.value
private fun writeIsExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The Boolean accessor pairs from here on follow one pattern: the reader is private to this file,
 * and the writer is internal, so it is visible across the module.
 */
private fun readTopSearchBarVisible(state: MutableState<Boolean>): Boolean = state.value
internal fun writeTopSearchBarVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readIsOpen(state: MutableState<Boolean>): Boolean = state.value
internal fun writeIsOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readIsLoadingInner(state: MutableState<Boolean>): Boolean = state.value
internal fun writeIsLoadingInner(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Refresh handler for both pull-to-refresh and the desktop drag. It logs the request and then asks
 * the FAQ and ticket view models to reload, in that order. The indicator reads both view models'
 * refreshing flags, so it stays up until each flag has cleared.
 */
fun loadSupportData(faqViewModel: FAQViewModel,tickets:TicketListViewModel){
    Napier.i("[FAQScreen] - Pull to Refresh")
    faqViewModel.refreshData()
    tickets.refreshData()
}

/**
 * Calls the given action once; onRefresh uses it to forward the pull-refresh callback to
 * refreshAction.
 */
private fun invokeNoArgAction(action: () -> Unit) {
    action()
}

/**
 * readInnerIsLoading is applied to the ticket list's loading flag in ticketCardContent.
 */
private fun readInnerIsLoading(state: State<Boolean>): Boolean = state.value
private fun readAllTickets(state: State<List<CreateTicketResponse>?>): List<CreateTicketResponse>? = state.value
private fun readInnerIsRefreshing(state: State<Boolean>): Boolean = state.value

/**
 * Accessors for the Lottie composition holder and the playing flag, used by the loading effect and
 * the animation state in SupportCentreScreen.
 */
private fun readAnimationComposition(state: MutableState<LottieComposition?>): LottieComposition? = state.value
internal fun writeAnimationComposition(state: MutableState<LottieComposition?>, value: LottieComposition?) {
    state.value = value
}

private fun readIsAnimationPlaying(state: MutableState<Boolean>): Boolean = state.value
internal fun writeIsAnimationPlaying(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Plain accessors for a nullable Int state, where null means no value is set.
 */
internal fun readExpandedTicketId(state: MutableState<Int?>): Int? = state.value
internal fun writeExpandedTicketId(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

/**
 * Returns the Lottie state's current value, which is its progress, under a clearer name;
 * progressFromState reads it.
 */
private val LottieAnimationState.animatedProgress: Float get() = value

/**
 * Returns an onDispose handler that sets both flags to false when the effect leaves composition;
 * both states get the same value, so their order does not matter.
 */
private fun DisposableEffectScope.disposeEffectFor(
    first: MutableState<Boolean>,
    second: MutableState<Boolean>,
): DisposableEffectResult = onDispose {
    first.value = false
    second.value = false
}

/**
 * Lays out the whole screen: a theme background, a top gradient, a header with a back button and
 * title, and a refreshable area that holds the lazy list and its pull indicator. Any tap on empty
 * space in that area hides the keyboard, and on desktop a downward mouse drag starts a refresh.
 * All list content is forwarded to supportCentreLazyColumn.
 */
@Composable
private fun supportCentreContent(
    isDarkTheme: Boolean,
    responsiveScale: Float,
    keyboardController: SoftwareKeyboardController?,
    pullRefreshState: PullRefreshState,
    refreshScope: CoroutineScope,
    isRefreshing: MutableState<Boolean>,
    isTicketRefreshing: MutableState<Boolean>,
    onRefresh: () -> Unit,
    navController: NavController,
    isNavigatingBack: MutableState<Boolean>,
    loadJob: MutableState<Job?>,
    languageState: State<String>,
    dragDistance: MutableState<Float>,
    listState: LazyListState,
    supportState: State<Boolean>,
    supportToggle: MutableState<LottieComposition?>,
    lottieState: LottieAnimationState,
    ticketState: State<Boolean>,
    ticketLoading: State<List<CreateTicketResponse>>,
    ticketResponse: CreateTicketResponse?,
    ticketStatus: TicketStatusInfo,
    showTicketStatus: Boolean,
    clipboardManager: ClipboardManager,
    faqState: State<Boolean>,
    faqItems: List<String>,
    sectionItems: List<AllFAQ>,
    listScope: CoroutineScope,
    viewModel: FAQViewModel,
    expandedState: MutableState<String>,
    dialogState: MutableState<Int>,
    selectionState: MutableState<Int?>,
) {
    // Horizontal padding comes from the shared responsive dimensions, so the header and list edges
    // line up.
    val dimensions = com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SupportCentreColors.backgroundColor(isDarkTheme))
    ) {
        // The gradient covers the top 60% of the screen height and fades from the theme's top
        // colour to transparent; it is emitted first in the Box, so it draws under the content
        // column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .background(
                    Brush.verticalGradient(
                        listOf(SupportCentreColors.gradientTop(isDarkTheme), Color.Transparent)
                    )
                )
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = dimensions.horizontalPadding, vertical = (20 * responsiveScale).dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Remembered per NavController. The lambda holds the state objects themselves,
                    // so on each tap it reads their current values.
                    val screenBackAction = remember(navController) {
                        { onBackClick(navController, isNavigatingBack, loadJob) }
                    }

                    // The negative offset moves the 36 dp-scaled button 6 dp-scaled left of the
                    // padded edge.
                    IconButton(
                        onClick = screenBackAction,
                        modifier = Modifier
                            .size((36 * responsiveScale).dp)
                            .offset(x = (-6 * responsiveScale).dp)
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = SupportCentreColors.textPrimary(isDarkTheme)
                        )
                    }
                    Spacer(modifier = Modifier.width((10 * responsiveScale).dp))
                    // The title is held to one line with an ellipsis, so a long translation never
                    // makes the header taller.
                    Text(
                        text = Strings.supportCentre(languageState.value),
                        style = TextStyle(
                            color = SupportCentreColors.textPrimary(isDarkTheme),
                            fontSize = 22.sp * responsiveScale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(languageState.value)
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // weight(1f) gives this area all the height below the header. The clickable has no
            // indication, so tapping empty space hides the soft keyboard without a ripple.
            // pullRefresh then feeds touch pulls to pullRefreshState.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null, // No ripple effect
                        onClick = { keyboardController?.hide() }
                    )
                    .pullRefresh(pullRefreshState)
                    .then(
                        if (Platform.isDesktop) {
                            // Desktop has no touch pull gesture: a downward mouse drag triggers the refresh
                            Modifier.pointerInput(Unit) {
                                // Drag amounts are summed while the pointer moves, with downward
                                // movement positive. On release, a net downward drag while neither
                                // source is refreshing launches onRefresh, and the sum resets to 0
                                // either way. Dragging 40 px down and 10 px back up leaves 30, so
                                // it refreshes; a net upward drag does not.
                                detectVerticalDragGestures(
                                    onDragEnd = {
                                        if (dragDistance.value > 0f && !isRefreshing.value && !isTicketRefreshing.value) {
                                            // Launched in the remembered scope, so the refresh
                                            // call runs outside the gesture callback.
                                            refreshScope.launch { onRefresh() }
                                        }
                                        dragDistance.value = 0f
                                    },
                                    onVerticalDrag = { _, dragAmount ->
                                        dragDistance.value += dragAmount
                                    }
                                )
                            }
                        } else Modifier
                    )
            ) {
                // imePadding lifts the list above the on-screen keyboard, so the search field
                // stays reachable while typing.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .padding(horizontal = dimensions.horizontalPadding),
                    state = listState
                ) {
                    // this is the LazyListScope, passed last so the helper can add items to it;
                    // the other arguments are again positional and get new names at the callee.
                    supportCentreLazyColumn(
                        sectionItems,
                        responsiveScale,
                        lottieState,
                        supportState,
                        supportToggle,
                        isDarkTheme,
                        languageState,
                        showTicketStatus,
                        navController,
                        ticketLoading,
                        ticketResponse,
                        ticketState,
                        ticketStatus,
                        clipboardManager,
                        faqItems,
                        keyboardController,
                        expandedState,
                        faqState,
                        dialogState,
                        listScope,
                        listState,
                        viewModel,
                        selectionState,
                        this
                    )
                }
                // Placed after the list in the Box so it draws on top; its refreshing value is the
                // same OR of both flags that the pull state uses.
                PullRefreshIndicator(
                    refreshing = isRefreshing.value || isTicketRefreshing.value,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    contentColor = SupportCentreColors.accentColor
                )
            }
        }
    }
}

/**
 * Back handler. The first tap sets the flag, cancels the job held in job if there is one, and pops
 * the back stack. While the flag stays true, further taps are ignored, so a quick double tap
 * cannot pop two screens.
 */
private fun onBackClick(navController: NavController, isNavigatingBack: MutableState<Boolean>, job: MutableState<Job?>) {
    if (!isNavigatingBack.value) {
        isNavigatingBack.value = true
        job.value?.cancel()
        navController.popBackStack()
    }
}

// Back icon and the scrollable list content of the support centre screen.
@Composable
private fun backIconContent(lightIcon: Boolean, padding: Float) { Icon(painter = painterResource(Res.drawable.ic_back), contentDescription = "Back", modifier = LayoutModifiers.iconModifier(24, padding, Modifier), tint = if (lightIcon) Color.White else Color(0xFF1A1A1A)) }

/**
 * With a null controller this does nothing.
 */
private fun hideKeyboardAction(controller: SoftwareKeyboardController?) {
    controller?.hide()
}

/**
 * Fills the lazy list in a fixed order: the ticket and contact block, the FAQ header with search
 * and tabs, then either placeholders or one row per FAQ, and finally a footer spacer. Parameters
 * get new names again on the way down: expanded carries stable mode, searchText the Lottie
 * composition, selectedCategory the search text and listMode the selected tab index.
 */
private fun supportCentreLazyColumn(
    list: List<AllFAQ>,
    padding: Float,
    animationState: LottieAnimationState,
    expanded: State<Boolean>,
    searchText: MutableState<LottieComposition?>,
    isLight: Boolean,
    showFaqs: State<String>,
    isEnabled: Boolean,
    navController: NavController,
    isCreating: State<List<CreateTicketResponse>>,
    response: CreateTicketResponse?,
    ticketInfoState: State<Boolean>,
    info: TicketStatusInfo,
    clipboardManager: ClipboardManager,
    categories: List<String>,
    keyboardController: SoftwareKeyboardController?,
    selectedCategory: MutableState<String>,
    searchEmpty: State<Boolean>,
    listMode: MutableState<Int>,
    scope: CoroutineScope,
    listState: LazyListState,
    faqViewModel: FAQViewModel,
    filterState: MutableState<Int?>,
    lazyColumn: LazyListScope
) {
    // Top block with the animation, the greeting bubble and the three cards; its arguments are
    // passed on unchanged, in order.
    lazyColumn.item { TicketItemContent(padding, animationState, expanded, searchText, isLight, showFaqs, isEnabled, navController, isCreating, response, ticketInfoState, info, clipboardManager) }
    // Here selectedCategory is the raw search text state, listMode the tab index, and searchEmpty
    // the FAQ loading flag, which switches the tabs to a skeleton.
    lazyColumn.item { SupportCentreHeader(padding, isLight, categories, showFaqs, keyboardController, selectedCategory, searchEmpty, listMode) }
    // While the flag is set, six placeholder rows are shown instead of the list
    if (readIsFaqError(searchEmpty)) { lazyColumn.items(6) { SupportCentreItemSkeleton(isLight, padding) } }
    else {
        // Keys built from this must be unique across the list, because a lazy list rejects
        // duplicate keys.
        // The index passed on is the row's position in the list, so it shifts whenever the list is
        // filtered.
        lazyColumn.itemsIndexed(list, key = ::faqItemKey) { index, _ -> SupportCentreFaqItemContent(list, scope, listState, isLight, padding, faqViewModel, filterState, showFaqs)(this, index) } }
    // The footer is always added last, whether the FAQs are loading, empty or shown.
    lazyColumn.item { FooterSpacer(padding) }
}

/**
 * Top section of the list. First comes a row with a 160 dp-scaled mascot box and a speech bubble,
 * then a 300 dp-scaled row of three cards: the ticket card on the left and two stacked contact
 * cards on the right. isLoggedIn comes from the screen's flagSecond and is used only by the ticket
 * card's button.
 */
@Composable
private fun TicketItemContent(
    scale: Float,
    animationState: LottieAnimationState,
    stableModeState: State<Boolean>,
    lottieCompositionState: MutableState<LottieComposition?>,
    isDarkMode: Boolean,
    localeState: State<String>,
    isLoggedIn: Boolean,
    navController: NavController,
    ticketsState: State<List<CreateTicketResponse>>,
    ticketInfo: CreateTicketResponse?,
    ticketLoadingState: State<Boolean>,
    ticketStatusInfo: TicketStatusInfo,
    clipboardManager: ClipboardManager
) {
    Spacer(modifier = Modifier.height(24.dp * scale))
    Row(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp * scale),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier.width(160.dp * scale).height(160.dp * scale),
            contentAlignment = Alignment.Center
        ) {
            // Stable mode takes precedence: while it is on, the static image is shown and the
            // animation is not drawn, even if it has loaded.
            if (stableModeState.value) {
                Image(painter = painterResource(Res.drawable.stable_mode_image), contentDescription = "Help Center Stable Mode Image", modifier = Modifier.fillMaxSize())
            } else {
                if (lottieCompositionState.value != null) {
                    // progress is passed as a lambda; the painter calls it to get the current
                    // progress, so each draw uses the latest value.
                    Image(painter = rememberLottiePainter(composition = lottieCompositionState.value, progress = { animationState.progress }), contentDescription = "Help Center Animation", modifier = Modifier.fillMaxSize())
                } else {
                    // An empty spacer keeps the mascot box at full size until the animation loads,
                    // so the bubble does not shift.
                    Spacer(modifier = Modifier.fillMaxSize())
                }
            }
        }

        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            // The bubble is moved 6 dp-scaled left, toward the mascot, and fills the rest of the
            // row width.
            Box(
                modifier = Modifier
                    .offset(x = (-6).dp * scale)
                    .clip(RoundedCornerShape(18.dp))
                    .background(SupportCentreColors.bubbleBackground(isDarkMode))
                    .border(0.5.dp, SupportCentreColors.bubbleBorder(isDarkMode), RoundedCornerShape(18.dp))
                    .padding(horizontal = 10.dp * scale, vertical = 12.dp * scale)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                val locale = localeState.value
                Text(
                    Strings.helpCentre1(locale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDarkMode) Color.White else Color.Black,
                        fontSize = 20.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(locale)
                    )
                )
            }

            // A small marker at the bubble's left edge, pulled 20 dp-scaled further left so it
            // overlaps the bubble border.
            Canvas(
                modifier = Modifier
                    .size(16.dp * scale, 20.dp * scale)
                    .offset(x = (-20).dp * scale)
                    .align(Alignment.CenterStart)
            ) {
                val centerX = size.width / 2f
                val centerY = size.height / 2f
                // The four points are the midpoints of the canvas edges, so the shape is a
                // diamond; on a 16 by 20 px canvas they are (8,0), (16,10), (8,20) and (0,10).
                val trianglePath = Path().apply {
                    moveTo(centerX, 0f)
                    lineTo(size.width, centerY)
                    lineTo(centerX, size.height)
                    lineTo(0f, centerY)
                    close()
                }

                // The fill is drawn first and the 0.5 dp outline second, so the border stays
                // visible over the fill.
                drawPath(
                    path = trianglePath,
                    color = SupportCentreColors.bubbleBackground(isDarkMode)
                )
                drawPath(
                    path = trianglePath,
                    color = SupportCentreColors.bubbleBorder(isDarkMode),
                    style = Stroke(width = 0.5.dp.toPx())
                )
            }

        }
    }

    // The left box has weight 1 and the right column weight 0.85, so the ticket card takes 1/1.85
    // of the width: about 200 dp of 370 dp, leaving about 170 dp for the stacked cards.
    Row(
        modifier = Modifier.height(300.dp * scale),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {

        Box(
            modifier = Modifier
                .weight(1f)
                .padding(top = 10.dp * scale, bottom = 20.dp * scale, end = 6.dp * scale),
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            ) {

                // The latest ticket with its status, and the button to the ticket list.
                ticketCardContent(isDarkMode, scale, isLoggedIn, navController, ticketsState, localeState, ticketInfo, ticketLoadingState, ticketStatusInfo, this)
            }

            val painter = painterResource(Res.drawable.left_tile_icon)
            // This decorative tile is drawn after the card, so it sits above it. The negative y
            // offset lets it stick out over the card's top edge, and Color.Unspecified keeps the
            // drawable's own colours.
            Icon(painter = painter, contentDescription = null, modifier = Modifier.height(85.dp * scale).align(Alignment.TopEnd).offset(x = (-6).dp * scale, y = (-14).dp * scale), tint = Color.Unspecified)
        }

        // Both boxes in this column have weight 1, so after padding the two contact cards split
        // the column height equally.
        Column(
            modifier = Modifier.weight(0.85f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .padding(start = 6.dp * scale, top = 10.dp * scale, bottom = 6.dp * scale)
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                ) {

                    // Opens the ticket list with the create-ticket dialog.
                    SupportCardContent(isDarkMode, scale, navController, localeState)
                }

                // Same overlay pattern as the left tile, with its own height and offsets.
                val painter = painterResource(Res.drawable.top_right_tile_icon)
                Icon(painter = painter, contentDescription = null, modifier = Modifier.height(75.dp * scale).align(Alignment.TopEnd).offset(x = (-10).dp * scale, y = (-18).dp * scale), tint = Color.Unspecified)
            }

            Box(
                modifier = Modifier
                    .padding(
                        start = 6.dp * scale,
                        top = 6.dp * scale,
                        bottom = 20.dp * scale
                    )
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),

                    ) {

                    // Copies the support e-mail address.
                    supportCentreCardContent(isDarkMode, scale, localeState, clipboardManager)
                }

                // Same overlay pattern again, smaller, for the lower card.
                val painter = painterResource(Res.drawable.bottom_right_tile_icon)
                Icon(painter = painter, contentDescription = null, modifier = Modifier.height(60.dp * scale).align(Alignment.TopEnd).offset(x = (-2).dp * scale, y = (-6).dp * scale), tint = Color.Unspecified)


            }
        }
    }
}

/**
 * Generic tappable card with a bold title, an optional description and an optional chevron in the
 * bottom-end corner. When isEnabled is false, the Surface ignores clicks.
 */
@Composable
private fun TicketCard(
    title: String,
    description: String = "",
    isEnabled: Boolean,
    showChevron: Boolean,
    titleFontWeight: FontWeight = FontWeight.Bold,
    descriptionFontWeight: FontWeight = FontWeight.Normal,
    isDarkMode: Boolean,
    scale: Float,
    locale: String,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        enabled = isEnabled,
        color = Color.Transparent,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp * scale, vertical = 7.dp * scale)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp * scale)) {
                Text(text = title, fontFamily = getFontForLocale(locale), fontSize = 13.sp * scale, fontWeight = titleFontWeight, color = Color.Black)
                // isNotBlank treats a description made only of spaces like no description, so the
                // column then holds just the title.
                if (description.isNotBlank()) {
                    Text(text = description, fontFamily = getFontForLocale(locale), fontSize = 13.sp * scale, fontWeight = descriptionFontWeight, color = Color.Black, overflow = TextOverflow.Ellipsis)
                }
            }
            if (showChevron) {
                Icon(imageVector = Icons.Default.ChevronRight, contentDescription = null, modifier = Modifier.height(30.dp * scale).align(Alignment.BottomEnd))
            }
        }
    }
}

/**
 * Card with a title and two option lines. Each line shows its selected text with the tick prefix,
 * or its unselected text. Both lines are joined into one annotated string, so a single Text with
 * maxLines 2 lays them out. The end padding keeps the text clear of the card's right side.
 */
@Composable
private fun TicketMultiCheckCard(
    title: String,
    unselectedA: String,
    unselectedB: String,
    selectedA: String,
    selectedB: String,
    isASelected: Boolean,
    isBSelected: Boolean,
    isEnabled: Boolean,
    isDarkMode: Boolean,
    scale: Float,
    locale: String,
    onClick: () -> Unit
) {
    // Turns a blank value into a single space, so an empty option still produces its line.
    fun safeStr(value: String): String = if (value.isBlank()) " " else value

    // 选中项前缀，不翻译
    val tickA = "✓ "

    // Example: with isASelected true, selectedA "Fast", isBSelected false and unselectedB blank,
    // the lines are "✓ Fast" and " ".
    val t1 = if (isASelected) tickA + safeStr(selectedA) else safeStr(unselectedA)
    val t2 = if (isBSelected) tickA + safeStr(selectedB) else safeStr(unselectedB)

    // Both spans set black explicitly; the newline between them carries no style and only
    // separates the two lines.
    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = Color.Black)) {
            append(t1)
        }
        append("\n")
        withStyle(SpanStyle(color = Color.Black)) {
            append(t2)
        }
    }

    // Shape, padding and disabled behaviour match TicketCard, so both kinds of card line up.
    Surface(
        onClick = onClick,
        enabled = isEnabled,
        color = Color.Transparent,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp * scale, vertical = 7.dp * scale)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp * scale)) {
                Text(text = title, fontFamily = getFontForLocale(locale), fontSize = 13.sp * scale, fontWeight = FontWeight.Bold, color = Color.Black)
                Text(
                    text = text,
                    fontFamily = getFontForLocale(locale),
                    fontSize = 13.sp * scale,
                    fontWeight = FontWeight.Normal,
                    color = Color.Black,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(end = 24.dp * scale)
                )
            }
        }
    }
}

/**
 * Returns the Lottie state's current progress through animatedProgress.
 */
private fun progressFromState(state: LottieAnimationState) = state.animatedProgress

// Draws the bubble's pointer: a filled triangle and its two outer edges as an outline.
private fun DrawScope.BubbleShapes(
    isLightTheme: Boolean
) {
    // 气泡主体
    val bubblePath = Path()
    // Points are fractions of the canvas size. With h = 24 the triangle runs from (w,4) to (0,12)
    // to (w,20): a left-pointing arrow whose tip is centred vertically.
    val w = size.width
    val h = size.height

    bubblePath.apply {
        moveTo(w, h / 6)
        lineTo(0f, h / 2)
        lineTo(w, h / 6 * 5)
        close()
    }

    val bubbleColors = SupportCentreColors
    drawPath(bubblePath, bubbleColors.bubbleBackground(isLightTheme))

    // 气泡边框
    val borderPath = Path().apply {
        // Same three points as the fill but without close(), which keeps the stroke off the right
        // edge.
        moveTo(w, h / 6)
        lineTo(0f, h / 2)
        lineTo(w, h / 6 * 5)
    }

    drawPath(
        path = borderPath,
        color = bubbleColors.bubbleBorder(isLightTheme),
        style = Stroke(width = 0.5.dp.toPx())
    )
}

/**
 * Left card of the top section: a title, then the ticket area, then a button, with two weighted
 * spacers between them. While tickets are loading and none are held yet, both the ticket area and
 * the button turn into shimmer placeholders. A refresh with tickets already present keeps the real
 * content. Otherwise the newest ticket, if there is one, appears as a tappable summary; if not, a
 * static help section is shown.
 */
@Composable
private fun ticketCardContent(
    isDark: Boolean,
    scale: Float,
    enabled: Boolean,
    controller: NavController,
    ticketsState: State<List<CreateTicketResponse>>,
    languageState: State<String>,
    response: CreateTicketResponse?,
    loadingState: State<Boolean>,
    info: TicketStatusInfo,
    columnScope: ColumnScope,
) {
    // The background and border brushes switch together on the theme flag.
    val brush = if (isDark) SupportCentreBrushes.supportCentreNormalDark() else SupportCentreBrushes.supportCentreNormal()
    val borderBrush = if (isDark) SupportCentreBrushes.supportCentreNormalDarkBorder() else SupportCentreBrushes.supportCentreNormalBorder()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush, RoundedCornerShape(14.dp))
            .border(0.5.dp, borderBrush, RoundedCornerShape(14.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = LayoutModifiers.scaledPadding(14f, scale, Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val currentLanguage = readSearchText(languageState)
            Text(
                text = Strings.helpCentre2(currentLanguage),
                style = TextStyle(
                    color = SupportCentreColors.textPrimary(isDark),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLanguage)
                ),
                textAlign = TextAlign.Start,
                modifier = Modifier.padding(
                    top = LayoutModifiers.scaledDp(10f, scale).dp,
                    end = LayoutModifiers.scaledDp(60f, scale).dp
                )
            )
            // Together with the spacer after the ticket area, this splits the leftover height
            // equally, so the ticket area sits midway between the title and the button.
            Spacer(Modifier.weight(1f))
            val shimmer = rememberShimmerBrush(isDark)
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(LayoutModifiers.scaledDp(8f, scale).dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Both conditions are needed: loading while tickets are already held keeps the
                // real card, and an empty list that has finished loading shows the help section.
                if (readInnerIsLoading(loadingState) && ticketsState.value.isEmpty()) {
                    // Skeleton ticket card while the ticket list is still loading
                    Box(
                        modifier = LayoutModifiers.scaledSymmetricPadding(
                            16f,
                            scale,
                            LayoutModifiers.clipRounded(Modifier.fillMaxWidth(), 12f)
                                .border(
                                    width = 1.dp,
                                    brush = if (isDark) SupportCentreBrushes.supportCentreTicketDarkBorder() else SupportCentreBrushes.supportCentreTicketBorder(),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .background(SupportCentreColors.ticketCardBackground(isDark)),
                            LayoutModifiers.scaledDp(12f, scale)
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Two shimmer bars on one line stand in for the timestamp and the
                                // status pill of a real ticket summary.
                                Box(
                                    modifier = LayoutModifiers.clipRounded(
                                        LayoutModifiers.scaledPadded(
                                            LayoutModifiers.scaledWidth(80, scale, Modifier),
                                            10f,
                                            scale
                                        ),
                                        4f
                                    ).background(shimmer)
                                )
                                Spacer(Modifier.weight(1f))
                                Box(
                                    modifier = LayoutModifiers.clipRounded(
                                        LayoutModifiers.scaledPadded(
                                            LayoutModifiers.scaledWidth(52, scale, Modifier),
                                            18f,
                                            scale
                                        ),
                                        8f
                                    ).background(shimmer)
                                )
                            }
                            Spacer(Modifier.height(12.dp * scale))
                            // A wider bar at 65% of the row width stands in for the ticket title.
                            Box(
                                modifier = LayoutModifiers.clipRounded(
                                    LayoutModifiers.scaledPadded(Modifier.fillMaxWidth(0.65f), 14f, scale),
                                    4f
                                ).background(shimmer)
                            )
                        }
                    }
                } else {
                    // ticket is the first ticket passed down from the screen; null selects the
                    // placeholder section below.
                    val ticket = response
                    if (ticket != null) {
                        // Keyed on controller and ticket, so a tap opens the chat panel of the
                        // ticket currently shown.
                        val onTicketClick = remember(controller, ticket) { { navigateAfterTicketCreated(controller, ticket) } }
                        Surface(
                            modifier = LayoutModifiers.clipRounded(Modifier.fillMaxWidth(), 12f)
                                .border(
                                    width = 1.dp,
                                    brush = if (isDark) SupportCentreBrushes.supportCentreTicketDarkBorder() else SupportCentreBrushes.supportCentreTicketBorder(),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .clickable(onClick = onTicketClick),
                            shape = RoundedCornerShape(12.dp),
                            color = SupportCentreColors.ticketCardBackground(isDark),
                            content = { showTicketResponse(scale, ticket, isDark, info, languageState) }
                        )
                    } else {
                        // Unlike the ticket summary above, this placeholder card has no click
                        // handler.
                        Surface(
                            modifier = LayoutModifiers.clipRounded(Modifier.fillMaxWidth(), 12f)
                                .border(
                                    width = LayoutModifiers.scaledDp(1f, scale).dp,
                                    brush = if (isDark) SupportCentreBrushes.supportCentreTicketDarkBorder() else SupportCentreBrushes.supportCentreTicketBorder(),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            shape = RoundedCornerShape(12.dp),
                            color = SupportCentreColors.ticketCardBackground(isDark),
                            content = { helpCentreSection(scale, isDark, languageState) }
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // Same loading condition as the ticket area, so the button and the ticket area always
            // switch to placeholders together.
            if (readInnerIsLoading(loadingState) && ticketsState.value.isEmpty()) {
                // Skeleton placeholder for the button
                Box(
                    modifier = LayoutModifiers.clipRounded(
                        LayoutModifiers.scaledPadded(Modifier.fillMaxWidth(), 46f, scale),
                        12f
                    ).background(shimmer)
                )
            } else {
                val hasTickets = ticketsState.value.isNotEmpty()
                // The button's look depends on whether tickets exist: with tickets, a shared
                // button brush and the icon colour; without, a theme-specific brush and the text
                // colour.
                val btnBrush =
                    if (hasTickets) SupportCentreBrushes.supportCentreButton() else {
                        if (isDark) SupportCentreBrushes.supportCentreButtonDark() else SupportCentreBrushes.supportCentreButtonLight()
                    }
                // The lambda reads ticketsState.value when tapped, so keying on the State object
                // is enough to see the latest list.
                val onButtonClick = remember(enabled, controller, ticketsState) { { navigateToChatBoxOrAuth(enabled, controller, ticketsState) } }
                Box(
                    modifier = LayoutModifiers.clipRounded(
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(btnBrush, RoundedCornerShape(12.dp)),
                        12f
                    )
                        .clickable(onClick = onButtonClick)
                        .padding(vertical = LayoutModifiers.scaledDp(10f, scale).dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(LayoutModifiers.scaledDp(10f, scale).dp)
                    ) {
                        val supportIcon: Painter = painterResource(Res.drawable.ic_support)
                        val iconTint = if (hasTickets) SupportCentreColors.buttonIconColor(isDark) else SupportCentreColors.buttonTextColor(isDark)
                        Icon(
                            painter = supportIcon,
                            contentDescription = null,
                            modifier = Modifier.height(18.dp * scale),
                            tint = iconTint
                        )
                        Text(
                            text = Strings.helpCentre5(readSearchText(languageState)),
                            color = iconTint,
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(readSearchText(languageState))
                        )
                    }
                }
            }
        }
    }
}

/**
 * Opens the chat panel route built from this ticket's ticketId; an id of 1234 gives
 * "chatPanel/1234".
 */
internal fun navigateAfterTicketCreated(navController: NavController, response: CreateTicketResponse) {
     navController.navigate("chatPanel/${response.ticketId}")
}

/**
 * Summary of one ticket. The first line holds the formatted update time and a status pill; below
 * it is a one-line title. The pill's text and colours come from statusInfo, which the screen built
 * from the ticket's reply status.
 */
@Composable
private fun showTicketResponse(uiScale: Float, response: CreateTicketResponse, isDarkTheme: Boolean, statusInfo: TicketStatusInfo, selectedLocaleState: State<String>) {
     Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp * uiScale, vertical = 12.dp * uiScale),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
         Column(
            modifier = androidx.compose.ui.Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                 Text(
                    text = getCurrentTime(response.updatedAt, selectedLocaleState.value),
                    style = TextStyle(
                        fontFamily = getFontForLocale(selectedLocaleState.value),
                        fontWeight = FontWeight.Normal,
                        fontSize = 10.sp * uiScale,
                        color = SupportCentreColors.textSecondary(isDarkTheme)
                    )
                )

                Spacer(modifier = androidx.compose.ui.Modifier.weight(1f))

                 // The weighted spacer before this box pushes the pill to the end of the row.
                 Box(
                    modifier = androidx.compose.ui.Modifier.clip(RoundedCornerShape(8.dp))
                        .background(statusInfo.backgroundColor).align(Alignment.CenterVertically)
                        .padding(horizontal = 4.dp*uiScale, vertical = 2.dp * uiScale),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = statusInfo.text,
                        style = TextStyle(
                            fontFamily = getFontForLocale(selectedLocaleState.value),
                            fontWeight = FontWeight.Medium,
                            fontSize = 10.sp * uiScale,
                            color = statusInfo.textColor,
                            textAlign = TextAlign.Center
                        ),
                        maxLines = 1,
                    )
                 }
             }


             Spacer(modifier = androidx.compose.ui.Modifier.height(12.dp*uiScale))

             // Only the last three characters of the id appear before the title: an id of 104857
             // gives "#857 …", and an id shorter than three characters is shown whole, so 42 gives
             // "#42 …".
             Text(
                text = "#${response.ticketId.toString().takeLast(3)} ${response.ticketTitle}",
                style = TextStyle(
                    fontFamily = getFontForLocale(selectedLocaleState.value),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp * uiScale,
                    color = SupportCentreColors.textPrimary(isDarkTheme)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
             )

         }

     }

}

/**
 * Placeholder for the ticket area when no ticket exists: two centred texts separated by a
 * full-width divider, all in the secondary text colour.
 */
@Composable
private fun ColumnScope.helpCentreSection(
    uiScale: Float,
    isDarkTheme: Boolean,
    selectedLocaleState: State<String>
) {
    Column(
        modifier = androidx.compose.ui.Modifier
            .weight(1f)
            .padding(horizontal = 12.dp * uiScale, vertical = 16.dp * uiScale),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = Strings.helpCentre9(selectedLocaleState.value),
            style = TextStyle(
                fontFamily = getFontForLocale(selectedLocaleState.value),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp * uiScale,
                color = SupportCentreColors.textSecondary(isDarkTheme)
            ),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = androidx.compose.ui.Modifier.height(5.dp*uiScale))

        // Divider
        HorizontalDivider(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            thickness = 1.dp * uiScale,
            color = SupportCentreColors.dividerColor(isDarkTheme)
        )

        Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp*uiScale))

        Text(
            text = Strings.helpCentre10(selectedLocaleState.value),
            style = TextStyle(
                fontFamily = getFontForLocale(selectedLocaleState.value),
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp * uiScale,
                color = SupportCentreColors.textSecondary(isDarkTheme)
            ),
            textAlign = TextAlign.Center
        )
        }

}

// Sends a signed-out user to sign-in; a signed-in user with tickets goes to the chat box list.
private fun navigateToChatBoxOrAuth(
    isLoggedIn: Boolean,
    navController: NavController,
    ticketList: State<List<CreateTicketResponse>>
) {
    // A signed-out user always goes to the auth route; for a signed-in user with an empty ticket
    // list no navigation happens, so the tap has no effect.
    if (!isLoggedIn) {
        navController.navigate("auth")
    } else {
        if (ticketList.value.isNotEmpty()) {
            // User is logged in and has tickets - navigate to chat box list
            navController.navigate("chatBoxList?showDialog=false")
        }
    }
}

/**
 * Support card with a title and a button that opens the chat box list.
 */
@Composable
private fun ColumnScope.SupportCardContent(
    isDarkMode: Boolean,
    fontScale: Float,
    navController: NavController,
    selectedLanguage: State<String>
) {
    // The background and border brushes switch on the theme the same way as in the other two
    // cards, so all three match.
    Box(
        modifier = Modifier
            .fillMaxSize()
                    .background(
                        brush = if (isDarkMode) {
                            SupportCentreBrushes.supportCentreNormalDark()
                        } else {
                            SupportCentreBrushes.supportCentreNormal()
                        },
                shape = RoundedCornerShape(14.dp)
            )
            .border(
                width = 0.5.dp,
                brush = if (isDarkMode) {
                    SupportCentreBrushes.supportCentreNormalDarkBorder()
                } else {
                    SupportCentreBrushes.supportCentreNormalBorder()
                },
                shape = RoundedCornerShape(14.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The padding scales with fontScale, so all card content grows with it, not only the text.
        Column(
            modifier = Modifier.padding((12 * fontScale).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Card title, 18sp scaled, aligned to start with end padding
            Text(
                text = Strings.helpCentre3(selectedLanguage.value),
                modifier = Modifier.padding(end = (60 * fontScale).dp),
                style = androidx.compose.ui.text.TextStyle(
                    fontFamily = getFontForLocale(selectedLanguage.value),
                    fontSize = 18.sp * fontScale,
                            color = SupportCentreColors.textPrimary(isDarkMode),
                    fontWeight = FontWeight.SemiBold
                ),
                textAlign = TextAlign.Start
            )

            // Spacer to push button to bottom
            Spacer(modifier = Modifier.weight(1f))

                    // Button that opens the chat box list with the dialog shown
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(
                                brush = SupportCentreBrushes.supportCentreButton(),
                                shape = RoundedCornerShape(10.dp)
                            )
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                navController.navigate("chatBoxList?showDialog=true")
                            }
                            .padding(vertical = (8 * fontScale).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy((8 * fontScale).dp)
                        ) {
                            // Button icon, 18dp scaled height
                            val painter = painterResource(Res.drawable.benefits_icon)
                            Icon(
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier.height(18.dp * fontScale),
                                tint = SupportCentreColors.buttonIconColor(isDarkMode)
                            )

                            // Button label, 16sp scaled, bold
                            Text(
                                text = Strings.helpCentre6(selectedLanguage.value),
                                color = SupportCentreColors.buttonIconColor(isDarkMode),
                                fontSize = 16.sp * fontScale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(selectedLanguage.value)
                            )
                        }
                    }
        }
    }
}

/*
 * Content of the support centre card: a title and a button that copies the
 * support e-mail address to the clipboard.
 */
@Composable
fun ColumnScope.supportCentreCardContent(
    darkTheme: Boolean,
    scale: Float,
    labelState: State<String>,
    clipboard: ClipboardManager
) {
    // Local aliases for the colour and string objects; they only shorten the calls below.
    val colors = SupportCentreColors
    val strings = Strings
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (darkTheme) {
                    SupportCentreBrushes.supportCentreNormalDark()
                } else {
                    SupportCentreBrushes.supportCentreNormal()
                }, RoundedCornerShape(14.dp)
            )
            .border(
                0.5.dp,
                if (darkTheme) {
                    SupportCentreBrushes.supportCentreNormalDarkBorder()
                } else {
                    SupportCentreBrushes.supportCentreNormalBorder()
                },
                RoundedCornerShape(14.dp)
            )
    ) {
        Column(
            Modifier.padding(12.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = strings.helpCentre4(labelState.value),
                modifier = Modifier.padding(end = 60.dp * scale),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = colors.textPrimary(darkTheme),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = labelState.value.getFontForLocale()
                )
            )
            Spacer(modifier = Modifier.weight(1f))
            val itemGap = 8.dp * scale

            // The background already draws the rounded shape. The clip that follows keeps the
            // click ripple inside it, and the inner padding comes last, so it lies inside the tap
            // area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp * scale)
                    .wrapContentHeight()
                    .background(SupportCentreBrushes.supportCentreButton(), RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .clickable {
                        // Each tap shows the toast first and then writes the same fixed address to
                        // the clipboard, so repeated taps show the toast again and overwrite the
                        // clipboard with the same text.
                        showToastMessage(strings.copiedEmail(labelState.value))
                        clipboard.setText(AnnotatedString("service@helpdesk.example"))
                    }
                    .padding(vertical = 8.dp * scale),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(itemGap),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Icon(
                        contentDescription = null,

                        painter = painterResource(Res.drawable.ic_email),

                        modifier = Modifier
                            .height(18.dp * scale),
                        tint = colors.buttonIconColor(isDarkTheme = darkTheme)
                    )
                    Text(
                        text = strings.helpCentre7(labelState.value),
                        color = colors.buttonIconColor(isDarkTheme = darkTheme),
                        fontFamily = labelState.value.getFontForLocale(),
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

// Header item of the support centre list: FAQ title, search field and category row.
@Composable
fun LazyItemScope.SupportCentreHeader(
    scale: Float,
    isDark: Boolean,
    categories: List<String>,
    language: State<String>,
    keyboardController: SoftwareKeyboardController?,
    searchQuery: MutableState<String>,
    isLoading: State<Boolean>,
    selectedCategory: MutableState<Int>
) {
    // The title and the search box are inset 8 dp-scaled, while the tab row runs the full width
    // inside the list padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp * scale)
    ) {
        Text(
            text = Strings.faq(language.value),
            modifier = Modifier.padding(start = 8.dp * scale),
            style = TextStyle(
                color = SupportCentreColors.textPrimary(isDark),
                fontSize = 22.sp * scale,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getFontForLocale(language.value)
            )
        )
        Spacer(modifier = Modifier.height(16.dp * scale))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp * scale)
                .background(if (isDark) Color(0xFF3F342E) else Color.White, RoundedCornerShape(14.dp))
                .border(0.5.dp * scale, SupportCentreColors.cardBorder(isDark), RoundedCornerShape(14.dp))
        ) {
            // Every keystroke goes into the raw query; the list waits for the screen's debounce
            // before it filters.
            SearchField(
                query = searchQuery.value,
                onQueryChange = { newQuery -> searchQuery.value = newQuery },
                isDark = isDark,
                scale = scale,
                keyboardController = keyboardController,
                language = language
            )
        }
        Spacer(modifier = Modifier.height(16.dp * scale))

        // Three cases: a skeleton while FAQs load, the tab row when categories exist, and nothing
        // at all, not even the spacer, once loading is done and there are no categories.
        if (isLoading.value) {
            CategoryTabsSkeleton(isDark, scale)
            Spacer(modifier = Modifier.height(16.dp * scale))
        } else if (categories.isNotEmpty()) {
            // Tabs are 24 dp-scaled apart, and the row scrolls sideways when the labels are wider
            // than the screen.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp * scale),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selection is matched by index. Tapping only sets the selection; tapping the
                // selected tab again keeps it.
                itemsIndexed(categories) { index, category ->
                    val isSelected = selectedCategory.value == index
                    // The selected tab uses the accent colour and semibold weight; the others use
                    // the theme's primary text colour.
                    Text(
                        text = category,
                        modifier = Modifier.clickable { selectedCategory.value = index },
                        style = TextStyle(
                            color = if (isSelected) SupportCentreColors.accentColor else SupportCentreColors.textPrimary(isDark),
                            fontSize = 16.sp * scale,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                            fontFamily = getFontForLocale(language.value)
                        )
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp * scale))
        }
    }
}

/**
 * Stateless single-line search input: the caller owns query and receives changes through
 * onQueryChange. The IME search action only hides the keyboard, since filtering already follows
 * the text. The decoration box adds a search icon and a placeholder.
 */
@Composable
fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    isDark: Boolean,
    scale: Float,
    keyboardController: SoftwareKeyboardController?,
    language: State<String>
) {
    val currentLanguage = language.value
    val fontFamily = getFontForLocale(currentLanguage)

    // The padding on the field gives the input its spacing inside the bordered box from
    // SupportCentreHeader.
    BasicTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp * scale, vertical = 10.dp * scale),
        textStyle = androidx.compose.ui.text.TextStyle(
            fontFamily = fontFamily,
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Normal,
            color = if (isDark) Color.White else Color(0xFF2C3E50)
        ),
        singleLine = true,
        cursorBrush = SolidColor(SupportCentreColors.accentColor),
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            keyboardController?.hide()
        }),
        decorationBox = { innerTextField ->
            Row(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_search),
                    contentDescription = "Search Icon",
                    modifier = Modifier.size(18.dp * scale),
                    tint = SupportCentreColors.searchIconColor
                )
                Spacer(modifier = Modifier.width(16.dp * scale))

                    Box(
                        modifier = androidx.compose.ui.Modifier.weight(1f)
                    ) {
                        // The placeholder is drawn only while the query is empty and sits in the
                        // same Box beneath innerTextField, so the cursor appears over its start.
                        if (query.isEmpty()) {
                            Text(
                                text = Strings.helpCentre8(currentLanguage),
                                style = TextStyle(
                                    color = SupportCentreColors.searchIconColor,
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = fontFamily
                                )
                            )
                        }
                        innerTextField()
                    }
                }
            }
    )
}
