/*
 * Builds the help centre screen as one LazyColumn made of a header, a search box, category tabs
 * and the matching FAQ rows. FAQ data, loading and refresh come from a Koin-provided FAQViewModel.
 * The search text, selected category and expanded row live in state remembered here. Categories
 * are rebuilt from the data and the locale, and the visible list is filtered from data, category,
 * query and locale, then sorted. A pointer handler on the outer box watches for the refresh
 * gesture, uses the dragTriggered flag and the view model's isRefreshing flow, and calls
 * refreshData.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.Announcement.CategoryTabsSkeleton
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.SupportCentre.SearchField
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreColors
import com.ixnebex.huozhongvpn.ui.SupportCentre.buildCategories
import com.ixnebex.huozhongvpn.ui.SupportCentre.filterFAQItems
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Help centre (route "helpCentre"): the FAQ by category, with a search field. A tap on a category
 * filters the list, a tap on a question opens its answer, and a downward drag refreshes the FAQ.
 * [enableAppUI] is the dark-theme flag the route hands on; [innerPadding] is the bottom padding the
 * scaffold leaves.
 */
@Composable
fun HelpCentreScreen(navController: NavController, enableAppUI: Boolean, innerPadding: Dp) {
    // The route's enableAppUI flag is used directly as the dark-theme switch for every colour on
    // this screen.
    val isDarkTheme = enableAppUI
    val localeManager = koinInject<LocaleManager>()
    // The State object itself is handed to the children, such as SearchField and the tab and row
    // renderers, so they read the current locale when they compose.
    val localeState = localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val faqViewModel = koinViewModel<FAQViewModel>()
    val allFAQ by faqViewModel.allFAQ.collectAsState()
    val isLoading by faqViewModel.isLoadingViewModel.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // These values use plain remember, so they survive recomposition only. Category index 0
    // selects the first tab, and a null expandedIndex means no answer is open.
    val searchQuery = remember { mutableStateOf("") }
    val selectedCategoryIndex = remember { mutableStateOf(0) }
    val expandedIndex = remember { mutableStateOf<Int?>(null) }
    // This flag is shared with the drag handler, which owns its meaning.
    val dragTriggered = remember { mutableStateOf(false) }
    // Categories are rebuilt only when the FAQ data or the locale changes, not while the user
    // types or switches tabs.
    val categories = remember(allFAQ, localeState.value) { buildCategories(allFAQ, localeState.value) }
    // Categories is one of the keys, so a locale change that rebuilds the tabs also reruns the
    // filter with the new category list. The result is then ordered by AllFaqOrderComparator.
    val faqs = remember(allFAQ, selectedCategoryIndex.value, searchQuery.value, categories, localeState.value) {
        filterFAQItems(allFAQ, selectedCategoryIndex.value, searchQuery.value, categories, localeState.value)
            .sortedWith(AllFaqOrderComparator<AllFAQ>())
    }

    // Because pointerInput is keyed on Unit, the gesture handler is not restarted on recomposition
    // and keeps the objects it was given on first composition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SupportCentreColors.backgroundColor(isDarkTheme))
            .pointerInput(Unit, HelpCentreScreenDragHandler(dragTriggered, coroutineScope, { faqViewModel.refreshData() }, faqViewModel.isRefreshing))
    ) {
        // The bottom content padding equal to innerPadding lets the last FAQ row scroll clear of
        // the scaffold's bottom area.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().statusBarsPadding().padding(horizontal = 16.dp * scale),
            contentPadding = PaddingValues(bottom = innerPadding)
        ) {
            item {
                Row(modifier = Modifier.padding(vertical = 20.dp * scale), verticalAlignment = Alignment.CenterVertically) {
                    // Back simply pops the navigation stack.
                    IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.size(36.dp * scale)) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = SupportCentreColors.textPrimary(isDarkTheme))
                    }
                    Spacer(modifier = Modifier.width(10.dp * scale))
                    Text(
                        text = Strings.helpCentre(localeState.value),
                        style = TextStyle(
                            color = SupportCentreColors.textPrimary(isDarkTheme),
                            fontSize = 22.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(localeState.value)
                        )
                    )
                }
            }
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (isDarkTheme) Color(0xFF3F342E) else Color.White, RoundedCornerShape(14.dp))
                        .border(0.5.dp * scale, SupportCentreColors.cardBorder(isDarkTheme), RoundedCornerShape(14.dp))
                ) {
                    // Each edit writes searchQuery, which is a key of faqs, so the list refilters
                    // on every keystroke.
                    SearchField(searchQuery.value, { searchQuery.value = it }, isDarkTheme, scale, keyboardController, localeState)
                }
                Spacer(modifier = Modifier.height(16.dp * scale))
            }
            item {
                // While the view model reports loading, a skeleton stands in for the category
                // tabs.
                if (isLoading) {
                    CategoryTabsSkeleton(isDarkTheme, scale)
                } else {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(24.dp * scale)) {
                        // Each tab receives the shared selectedCategoryIndex, so a tap can change
                        // the selection and trigger a new filter.
                        items(categories.size) { index ->
                            CategoryItemContent(categories, selectedCategoryIndex, isDarkTheme, scale, localeState)(this, index)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp * scale))
            }
            // Rows are keyed by faqId, so they keep their identity when filtering or sorting
            // reorders them. LazyColumn rejects duplicate keys, so the faqIds in faqs must be
            // unique.
            items(faqs.size, key = { faqs[it].faqId }) { index ->
                FaqItemRenderer(faqs, scale, expandedIndex, localeState, isDarkTheme, coroutineScope, listState, faqViewModel)(this, index)
            }
        }
    }
}
