/*
 * Renders a terms-of-service screen in which a collapsible table of contents and a scrolling list
 * of term sections stay in step through the view model's selected index. TermOfServiceInner reads
 * the terms and the selected index for the current locale and passes the section titles to
 * TermsHeader. Picking a title writes the index to the view model, which starts an animated scroll
 * of the content list. Scrolling by hand writes the first visible index back. A shared
 * isScrollingProgrammatically flag keeps these two directions from feeding each other, and a tap
 * on the background collapses the header.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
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
import huozhongvpn.composeapp.generated.resources.ic_arrow_down
import huozhongvpn.composeapp.generated.resources.ic_arrow_up
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

// Reusable Composable for Term of Service Page
@Composable
fun TermOfServiceInner(
    navController: NavController,
    enableAppUI: Boolean,
    termsOfServiceViewModel: TermsOfServiceViewModel,
) {
    // The locale comes from the Koin-injected LocaleManager and is collected as state, so a locale
    // change recomposes the screen and fetches the terms, titles and strings again.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Three effects share this flag. The selection effect sets it, the scroll collector checks it
    // and the settle effect clears it; remember keeps it across recompositions.
    var isScrollingProgrammatically by remember { mutableStateOf(false) }
    val selectedIndex by termsOfServiceViewModel.selectedTocIndex.collectAsState()
    // Not remembered, so getTerms runs again on every recomposition of this function.
    val terms = termsOfServiceViewModel.getTerms(currentLocale)
    // Held here rather than inside TermsHeader so that a tap on the background box can collapse
    // the header.
    var isHeaderExpanded by remember { mutableStateOf(false) }

    val listState = rememberLazyListState()
    // Runs once when the screen enters composition. It resets both the list and the selection to
    // the first section, so the screen opens at section 0 whatever index the view model kept from
    // before.
    LaunchedEffect(Unit) {
        listState.scrollToItem(0)
        termsOfServiceViewModel.setSelectedIndex(0)
    }

    // Scroll terms content when a TOC item is selected
    LaunchedEffect(selectedIndex) {
        // An index written by the collector during a hand scroll needs no programmatic scroll.
        if (listState.isScrollInProgress && !isScrollingProgrammatically &&
            listState.firstVisibleItemIndex == selectedIndex
        ) return@LaunchedEffect
        // Set before animating because the first visible index passes through intermediate items
        // during the scroll. Without the flag, the collector would report each of them through
        // setSelectedIndex. For example, a jump from 0 to 5 would report 1, 2, 3 and 4 on the way.
        isScrollingProgrammatically = true
        // Suspends until the animation ends. If selectedIndex changes first, LaunchedEffect
        // cancels this coroutine and starts a new scroll. The flag stays true until the settle
        // effect clears it.
        listState.animateScrollToItem(selectedIndex)
    }

    // Keep the selected TOC item in sync with manual scrolling
    LaunchedEffect(listState) {
        // Seeded with the current index because snapshotFlow emits the present value at once;
        // without the seed that first emission could count as a change.
        var previousIndex = listState.firstVisibleItemIndex
        snapshotFlow { listState.firstVisibleItemIndex }
            .collect { firstIndex ->
                if (firstIndex != previousIndex && !isScrollingProgrammatically) {
                    // Only a scroll the user starts reaches here. For example, dragging until
                    // section 3 is at the top selects 3. That restarts the selection effect, whose
                    // early return skips a second scroll while the drag is still in progress.
                    termsOfServiceViewModel.setSelectedIndex(firstIndex)
                }
                // Updated even while the flag is set, so the index an animation stops on becomes
                // the baseline and is not reported once the flag clears.
                previousIndex = firstIndex
            }
    }

    // Keyed on isScrollInProgress, so this restarts each time scrolling starts or stops. If a new
    // scroll begins during the delay, the key change cancels this coroutine and the flag stays
    // set.
    LaunchedEffect(listState.isScrollInProgress) {
        if (!listState.isScrollInProgress && isScrollingProgrammatically) {
            // Keeps the flag set briefly after motion stops, so index emissions that settle right
            // after the animation are still ignored.
            delay(120)
            isScrollingProgrammatically = false
        }
    }

    ResponsiveUIProvider(scaleFactor) {
        BoxWithConstraints {
            val dimensions = LocalResponsiveDimensions.current
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(if (enableAppUI) BG_DARK else BG_LIGHT)
                        .pointerInput(isHeaderExpanded) {
                            detectTapGestures {
                                if (isHeaderExpanded) {
                                    isHeaderExpanded = false
                                }
                            }
                        }
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Shows the localized screen title, with navController passed in for back
                        // navigation.
                        TopBarBack(
                            navController,
                            enableAppUI,
                            currentLocale,
                            Strings.termOfService(currentLocale)
                        )
                        Column(
                            modifier = Modifier
                                .padding(horizontal = dimensions.horizontalPadding),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Titles keep the order of terms, so an index picked in the header is
                            // also the item index in the content LazyColumn.
                            val titles = terms.map { it.title }
                            TermsHeader(
                                selectedIndex = selectedIndex,
                                titles = titles,
                                expanded = isHeaderExpanded,
                                onExpandedChange = { isHeaderExpanded = it },
                                onSelect = { index ->
                                    termsOfServiceViewModel.setSelectedIndex(index)
                                },
                                isDarkTheme = enableAppUI,
                                currentLocale = currentLocale
                            )
                            // Every size on this screen is multiplied by scaleFactor, so spacing
                            // grows and shrinks with the text.
                            Spacer(modifier = Modifier.height(40.dp * scaleFactor))
                            Text(
                                text = "${Strings.appName(currentLocale)} ${Strings.termOfService(currentLocale)}",
                                style = TextStyle(
                                    color = if (enableAppUI) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 26.sp * scaleFactor,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(currentLocale),
                                )
                            )
                            Spacer(modifier = Modifier.height(12.dp * scaleFactor))
                            Text(
                                text = Strings.tosLastUpdate(currentLocale),
                                style = TextStyle(
                                    color = if (enableAppUI) Color.White else Color(0xFF1A1A1A),
                                    fontSize = 14.sp * scaleFactor,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale),
                                )
                            )
                            Spacer(modifier = Modifier.height(30.dp * scaleFactor))
                            // Shares listState with the three effects above; its
                            // firstVisibleItemIndex is what keeps the header selection in sync.
                            LazyColumn(
                                modifier = Modifier.fillMaxWidth(),
                                state = listState
                            ) {
                                // Emits one item per term, and each item gets the full list
                                // together with its own index.
                                itemsIndexed(terms) { index, _ ->
                                    TermSectionItem(terms, index, scaleFactor, enableAppUI, localeManager.currentLocale.collectAsState())
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// Collapsible table of contents showing the currently selected section
@Composable
fun TermsHeader(
    selectedIndex: Int,
    titles: List<String>,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onSelect: (Int) -> Unit,
    isDarkTheme: Boolean,
    currentLocale: String,
) {
    // Uses a separate list state for the dropdown, independent of the content list. It is
    // remembered outside the expanded branch, so the dropdown keeps its scroll position when it
    // collapses and reopens.
    val scaleFactor = LocalScaleFactor.current
    val listState = rememberLazyListState()
    // Caps the open dropdown at 320 dp times scaleFactor; longer title lists scroll inside that
    // height.
    val maxListHeight = 320.dp * scaleFactor

    Column(
        modifier = Modifier
            .padding(bottom = 10.dp * scaleFactor)
            .clip(RoundedCornerShape(12.dp * scaleFactor))
            .background(if (isDarkTheme) Color(0xFF3F342F) else Color.White)
            .border(
                0.5.dp * scaleFactor,
                Color(if (isDarkTheme) 0xFF483D37 else 0xFFE6E2E2),
                RoundedCornerShape(12.dp * scaleFactor)
            )
    ) {
        // The whole row toggles the dropdown, passing the inverse of the current expanded value up
        // to the caller.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onExpandedChange(!expanded) }
                .padding(horizontal = 18.dp * scaleFactor, vertical = 10.dp * scaleFactor),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selectedIndex must lie within titles, because this indexing has no fallback. Indices
            // from hand scrolling come from firstVisibleItemIndex, so they always fall within the
            // list.
            Text(
                text = Strings.termOfService(currentLocale) + " - " + titles[selectedIndex].toString(),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFFA1A1A1),
                    fontSize = 16.sp * scaleFactor,
                    fontFamily = getFontForLocale(currentLocale),
                )
            )
            // The arrow points up while the list is open and down while it is closed.
            Icon(
                painter = painterResource(if (expanded) Res.drawable.ic_arrow_up else Res.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = Modifier.size(18.dp * scaleFactor),
                tint = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFFA1A1A1)
            )
        }
        // The title list is only composed while the header is expanded.
        if (expanded) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp * scaleFactor)
                    .heightIn(max = maxListHeight),
                state = listState
            ) {
                itemsIndexed(titles) { index, title ->
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The selection goes to the caller, which writes it to the view
                                // model and so triggers the animated scroll of the content.
                                onSelect(index)
                                // expanded is always true here because items exist only while the
                                // list is open, so this call collapses the header.
                                onExpandedChange(!expanded)
                            }
                            .padding(horizontal = 18.dp * scaleFactor, vertical = 8.dp * scaleFactor),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFFA1A1A1),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = if (index == selectedIndex) FontWeight.SemiBold else FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    )
                }
            }
        }
    }
}
