/*
 * Builds the my credit screen: a back top bar, a range filter and a lazily listed credit history.
 * Remembered state holds the chosen range (0, 7 or 30) and whether the menu is open. A change of
 * language or range restarts an effect that refreshes the matching history in FanClubViewModel. A
 * second effect, restarted on each new history state, runs observeBottomOfCreditList against the
 * list position. The list body is chosen by the CreditHistoryState variant, and the dropdown menu
 * overlays the list and writes the chosen range back.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.CreditHistory
import com.ixnebex.huozhongvpn.ViewModels.CreditHistoryState
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.down
import huozhongvpn.composeapp.generated.resources.up
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation

/**
 * A is shown for Idle. B is shown for Loading and as the trailing row of LoadingMoreHistory. Both
 * fill the list's viewport through fillParentMaxSize.
 */
@Composable
private fun LazyItemScope.renderMyCreditLoadingItemA() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

@Composable
private fun LazyItemScope.renderMyCreditLoadingItemB() {
    Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
        LoadingAnimation()
    }
}

/**
 * The user's credit point history in the current language, newest first, filtered to all / the
 * last 7 / the last 30 days. The next page loads when the list reaches its end.
 */
@Composable
fun MyCreditScreen(isDarkTheme: Boolean, navController: NavController, bottomBarPadding: Dp, fanClubViewModel: FanClubViewModel) {
    val locale by koinInject<LocaleManager>().currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val dimens = LocalResponsiveDimensions.current
    val enHistory by fanClubViewModel.enCreditHistoryState.collectAsState()
    val cnHistory by fanClubViewModel.cnCreditHistoryState.collectAsState()
    // Two histories are kept, one per language. "en" reads enHistory and every other locale reads
    // cnHistory, so a language switch shows that language's last loaded state at once.
    val historyState = if (locale == "en") enHistory else cnHistory
    // 0 stands for no range limit, while 7 and 30 are the day counts the menu maps its labels to.
    // rangeLabel below turns the number back into the localized label, and any other value is
    // shown as all.
    val selectedRange = remember { mutableIntStateOf(0) }
    val showRangeMenu = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // rememberUpdatedState lets the long-running bottom observer read the latest locale without
    // being restarted on a language change, since that effect is keyed only on historyState.
    val currentLocale = rememberUpdatedState(locale)
    val rangeLabel = when (selectedRange.intValue) {
        7 -> Strings.lastSevenDays(locale)
        30 -> Strings.lastThirtyDays(locale)
        else -> Strings.paymentAll(locale)
    }

    // The effect is keyed on both locale and range, and it also runs once on first composition
    // with range 0. Picking the thirty-day label sets the range to 30, which restarts this effect
    // with refreshEnCreditHistory(30, 10, "en") in English or refreshCnCreditHistory(30, 10, "cn")
    // otherwise.
    LaunchedEffect(locale, selectedRange.intValue) {
        if (locale == "en") fanClubViewModel.refreshEnCreditHistory(selectedRange.intValue, 10, "en")
        else fanClubViewModel.refreshCnCreditHistory(selectedRange.intValue, 10, "cn")
    }
    // Each new history state cancels the previous observer and starts a new one working with the
    // state now on screen. selectedRange is passed as its state holder, not its current value.
    LaunchedEffect(historyState) {
        observeBottomOfCreditList(listState, historyState, fanClubViewModel, currentLocale, selectedRange)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) BG_DARK else BG_LIGHT)
            .padding(bottom = bottomBarPadding)
    ) {
        TopBarBack(navController, isDarkTheme, locale, Strings.myCredit(locale))
        Row(modifier = Modifier.padding(horizontal = dimens.horizontalPadding)) {
            MyCreditDropdownButton(isDarkTheme, scale, locale, rangeLabel, showRangeMenu.value) {
                showRangeMenu.value = !showRangeMenu.value
            }
        }
        // The Box stacks its children, so the menu composed after the LazyColumn is drawn above
        // the list.
        Box(modifier = Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = dimens.horizontalPadding),
                state = listState,
                contentPadding = PaddingValues(bottom = 20.dp * scale)
            ) {
                // Idle and Loading show a spinner in place of the rows. A Success with no data
                // shows a centred empty-history message.
                when (val state = historyState) {
                    is CreditHistoryState.Idle -> item { renderMyCreditLoadingItemA() }
                    is CreditHistoryState.Loading -> item { renderMyCreditLoadingItemB() }
                    is CreditHistoryState.Success -> if (state.data.isEmpty()) {
                        item {
                            Text(
                                text = Strings.emptyCreditHistoryText(locale),
                                color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),
                                fontFamily = getFontForLocale(locale),
                                modifier = Modifier.fillParentMaxSize().wrapContentSize(Alignment.Center)
                            )
                        }
                    } else {
                        // Only the last entry of a finished page gets isLastItem = true, which
                        // drops its divider.
                        items(state.data.size) { index ->
                            CreditHistoryList(state.data[index], isDarkTheme, locale, scale, index == state.data.lastIndex)
                        }
                    }
                    is CreditHistoryState.LoadingMoreHistory -> {
                        // While more history loads, every row keeps its divider. The
                        // viewport-sized spinner item below them comes into view once the user
                        // scrolls to the end.
                        items(state.currentData) { CreditHistoryList(it, isDarkTheme, locale, scale, false) }
                        item { renderMyCreditLoadingItemB() }
                    }
                    is CreditHistoryState.Error -> item {
                        // The state's message is shown as it stands, centred and in red.
                        Text(
                            text = state.message,
                            color = Color(0xFFED0225),
                            fontFamily = getFontForLocale(locale),
                            modifier = Modifier.fillParentMaxSize().wrapContentSize(Alignment.Center)
                        )
                    }
                }
            }
            if (showRangeMenu.value) {
                // The chosen label is mapped back to a day count by comparing it with the same
                // localized strings the menu lists. The all label, and any text matching neither,
                // gives 0. The menu then closes, and the new range restarts the refresh effect
                // above.
                MyCreditDropdownMenu(isDarkTheme, scale, locale, rangeLabel, { option ->
                    selectedRange.intValue = when (option) {
                        Strings.lastSevenDays(locale) -> 7
                        Strings.lastThirtyDays(locale) -> 30
                        else -> 0
                    }
                    showRangeMenu.value = false
                }, { showRangeMenu.value = false }, dimens.horizontalPadding)
            }
        }
    }
}

/** One credit history entry: title, description and date, and the points gained or spent. */
@Composable
fun CreditHistoryList(item: CreditHistory, isDarkTheme: Boolean, currentLocale: String, scale: Float, isLastItem: Boolean) {
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp * scale)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weighted title takes the width the points leave, keeping the points at the right
            // edge.
            Text(
                text = item.title,
                modifier = Modifier.weight(1f),
                style = TextStyle(color = textColor, fontSize = 18.sp * scale, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(currentLocale))
            )
            // Positive points get a plus sign and orange, so 15 shows as "+15". Zero and negatives
            // use plain toString in the text colour, so -20 shows as "-20".
            Text(
                text = if (item.relatedPoints > 0) "+${item.relatedPoints}" else item.relatedPoints.toString(),
                style = TextStyle(
                    color = if (item.relatedPoints > 0) Color(0xFFFF6F00) else textColor,
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }
        Spacer(Modifier.height(6.dp * scale))
        Text(
            text = item.description,
            style = TextStyle(color = Color(0xFF989898), fontSize = 14.sp * scale, fontFamily = getFontForLocale(currentLocale))
        )
        Text(
            text = formatTimestampForCreditSystem(item.createdAt),
            style = TextStyle(color = Color(0xFFAEAEAE), fontSize = 14.sp * scale, fontFamily = getFontForLocale(currentLocale))
        )
    }
    // The divider sits outside the padded Column, so it is emitted into the caller's scope beneath
    // the entry, clear of its 12 dp × scale vertical padding.
    if (!isLastItem) {
        HorizontalDivider(thickness = 0.5.dp, color = if (isDarkTheme) Color(0xFF52443D) else Color(0xFFEBEBEB))
    }
}

/** The range filter's button: the chosen range and an arrow that points up while the menu is open. */
@Composable
fun MyCreditDropdownButton(isDark: Boolean, scale: Float, currentLocale: String, selectedOption: String, expanded: Boolean, onToggle: () -> Unit) {
    // clip comes before clickable, so the press ripple is rounded. The padding comes after
    // clickable, so the vertical padding is part of the tappable area. (16 * scale).sp gives the
    // same size as 16.sp * scale used elsewhere.
    Row(
        modifier = Modifier.wrapContentWidth().clip(RoundedCornerShape(6.dp)).clickable(onClick = onToggle).padding(vertical = 8.dp * scale),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = selectedOption,
            style = TextStyle(fontSize = (16 * scale).sp, color = if (isDark) Color.White else Color(0xFF1A1A1A), fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(currentLocale))
        )
        Spacer(modifier = Modifier.width(5.dp * scale))
        Icon(
            painter = painterResource(if (expanded) Res.drawable.up else Res.drawable.down),
            contentDescription = "Dropdown",
            modifier = Modifier.size(16.dp * scale),
            tint = if (isDark) Color.White else Color(0xFF1A1A1A)
        )
    }
}

/** The range filter's menu (all / last 7 days / last 30 days); a tap outside it closes it. */
@Composable
fun MyCreditDropdownMenu(isDark: Boolean, scale: Float, currentLocale: String, selectedOption: String, onOptionSelected: (String) -> Unit, onDismiss: () -> Unit, menuOffset: Dp) {
    // The options are listed in the order all, 7 days, 30 days, and these localized texts are what
    // onOptionSelected receives.
    val options = listOf(Strings.paymentAll(currentLocale), Strings.lastSevenDays(currentLocale), Strings.lastThirtyDays(currentLocale))
    // The Box fills the space it is placed in and calls onDismiss for taps that no option
    // consumes. A fresh interaction source with indication = null means the dismissing tap shows
    // no ripple.
    Box(
        modifier = Modifier.fillMaxSize().clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .offset(y = (-16).dp * scale)
                .padding(start = menuOffset)
                .wrapContentWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(if (isDark) Color(0xFF3F342E) else Color.White)
                .padding(8.dp * scale),
            verticalArrangement = Arrangement.Top
        ) {
            // The option equal to selectedOption is drawn in the full text colour and the others
            // are greyed. The comparison is on localized text, so it follows the label shown on
            // the button.
            options.forEach { option ->
                Text(
                    text = option,
                    style = TextStyle(
                        fontSize = (16 * scale).sp,
                        color = if (option == selectedOption) { if (isDark) Color.White else Color(0xFF1A1A1A) } else { if (isDark) Color(0xFF858585) else Color(0xFFC2C2C2) },
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    ),
                    modifier = Modifier.clickable { onOptionSelected(option) }.padding(horizontal = 12.dp * scale, vertical = 10.dp * scale)
                )
            }
        }
    }
}
