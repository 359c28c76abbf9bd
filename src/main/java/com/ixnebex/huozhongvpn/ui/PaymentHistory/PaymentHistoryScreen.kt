/*
 * Renders a payment history screen with a pill-shaped tab row, an explanatory banner and a
 * swipeable pager with one page per PaymentHistoryTab entry. The tab row and the pager share one
 * PagerState, so tapping a pill animates the pager and swiping the pager moves the highlight. Each
 * page hands the same PaymentHistoryViewModel to its list composable, and a locale effect keeps
 * that view model on the current language. If shouldShowPaymentHistory() is false, nothing is
 * drawn and onFinish is called instead.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel
import com.ixnebex.huozhongvpn.shouldShowPaymentHistory
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Info_Outline
import huozhongvpn.composeapp.generated.resources.Res

/**
 * The locale, theme flag and scale factor are read once here and passed down, so every color, size
 * and string below follows them on recomposition.
 */
@Composable
fun PaymentHistoryScreen(onFinish: () -> Unit,navController: NavController, isDarkTheme: Boolean,paymentHistoryViewModel:PaymentHistoryViewModel) {
    // The LocaleManager comes from Koin, and its currentLocale flow is collected as Compose state
    // so a language change recomposes the whole screen.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    
    // Every dp and sp value below is multiplied by this factor; for example, with a factor of 1.5
    // the 8.dp tab gap becomes 12.dp.
    val scaleFactor = LocalScaleFactor.current
    
    // Early return if payment history should not be shown
    if (!shouldShowPaymentHistory()) {
        // Keyed on Unit, so onFinish runs once while this branch stays in composition rather than
        // on every recomposition.
        LaunchedEffect(Unit) {
            onFinish()
        }
        // Returning here skips the pager state, the locale effect and all layout, so none of them
        // exists when the screen is hidden.
        return
    }
    
    val coroutineScope = rememberCoroutineScope()
    // The page count comes from the enum entries, the same list the tab row iterates, so the pills
    // and the pages always have the same count and order.
    val pagerState = androidx.compose.foundation.pager.rememberPagerState(
        pageCount = { PaymentHistoryTab.entries.size }
    )
    // Derived from currentPage, so the highlighted pill follows both swipes and programmatic
    // scrolls without separate selection state.
    val selectedTabIndex by remember {
        derivedStateOf { pagerState.currentPage }
    }
    
    // Switch to the current language whenever it changes
    LaunchedEffect(currentLocale) {
        // The effect restarts with each new locale and also runs on first composition, so the view
        // model receives the starting language as well.
        paymentHistoryViewModel.switchToLanguage(currentLocale)
    }
    
    ResponsiveUIProvider(scaleFactor) {
        BoxWithConstraints {
            // Read inside ResponsiveUIProvider's content so it picks up whatever that provider
            // supplies rather than an outer value.
            val dimensions = LocalResponsiveDimensions.current
            val bgColor = if (isDarkTheme) BG_DARK else BG_LIGHT
            
            Surface(
                modifier = Modifier.fillMaxSize(),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize().background(bgColor),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The title string is re-fetched for each locale.
                        TopBarBack(navController,isDarkTheme,currentLocale, Strings.paymentHistory(currentLocale))
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = dimensions.horizontalPadding),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The row scrolls horizontally, so longer localized tab labels
                            // overflow sideways instead of wrapping or being cut off.
                            LazyRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp * scaleFactor),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                itemsIndexed(PaymentHistoryTab.entries) { index, tab ->
                                    val isSelected = selectedTabIndex == index
                                    // Modifier order matters here: clip comes before background so
                                    // the fill is round, and clickable comes before padding so the
                                    // whole pill, padding included, reacts to taps.
                                    Box(
                                        modifier = Modifier
                                            .wrapContentSize()
                                            .clip(
                                                CircleShape
                                            )
                                            .background(
                                                if (isSelected) Color(0xFFFF8000) else if (isDarkTheme) Color(0xFF3F342F
                                        ) else Color.White)
                                            .border(
                                                width = 0.5.dp * scaleFactor,
                                                color = if (isSelected) Color(0xFFFF8000) else if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2),
                                                shape = CircleShape
                                            )
                                            .clickable {
                                                // animateScrollToPage suspends, so it needs a
                                                // coroutine; this scope is tied to the composition,
                                                // and any running animation is cancelled when the
                                                // screen leaves.
                                                coroutineScope.launch {
                                                    pagerState.animateScrollToPage(index)
                                                }
                                            }
                                            .padding(horizontal = 22.dp * scaleFactor, vertical = 8.dp * scaleFactor)
                                        , contentAlignment = Alignment.Center
                                    ) {
                                        // Text color is a nested choice: a selected pill in the
                                        // dark theme gets dark text on the accent fill, a selected
                                        // pill in the light theme gets white text, and an
                                        // unselected pill gets grey in either theme.
                                        Text(
                                            text = tab.getLocalizedText(currentLocale), // Use localized tab text
                                            color = if (isSelected) if (isDarkTheme) Color(0xFF24201B) else Color.White else Color(0xFFAEAEAE),
                                            fontSize = 18.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.height(18.dp * scaleFactor))
                            Row(
                                modifier = Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(
                                        color = if (isDarkTheme) Color(0xFF362C27) else Color(0xFFE9E9E9)
                                    )
                                    .border(
                                        width = 0.5.dp * scaleFactor,
                                        color = if (isDarkTheme) Color(0xFF483D37) else Color(0xFFEC4C4C4),
                                        shape = RoundedCornerShape(10.dp)
                                    )
                                    .padding(horizontal = 12.dp * scaleFactor, vertical = 10.dp * scaleFactor),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // size is applied before padding, so the 32 by 32 box gives 14
                                // units of right padding and leaves an 18-unit-wide area for the
                                // drawable; at a factor of 1 the icon draws within 18 by 32.
                                Icon(
                                    painter = painterResource(Res.drawable.Info_Outline),
                                    contentDescription = null,
                                    modifier = Modifier.size(32.dp * scaleFactor).padding(end = 14.dp * scaleFactor),
                                    tint = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                                )
                                // The banner sentence is built from five localized pieces in a
                                // fixed order. Each piece has its own span, so only the pending
                                // and completed words take their status colors while the rest
                                // follows the theme.
                                Text(
                                    buildAnnotatedString {
                                        withStyle(SpanStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 16.sp * scaleFactor, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale))) {
                                            // Each span repeats the same size, weight and font
                                            // family, so a change to the banner's typography has
                                            // to be applied to all five.
                                            append(Strings.paymentHistoryDesc1(currentLocale))
                                        }
                                        withStyle(SpanStyle(color = Color(0xFFFF8C00), fontSize = 16.sp * scaleFactor, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale))) {
                                            // This piece is drawn in the orange color that marks
                                            // pending payments.
                                            append(Strings.paymentPendingHistory(currentLocale))
                                        }
                                        withStyle(SpanStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 16.sp * scaleFactor, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale))) {
                                            append(Strings.paymentIs(currentLocale))
                                        }
                                        withStyle(SpanStyle(color = Color(0xFF0AC81E), fontSize = 16.sp * scaleFactor, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale))) {
                                            // This piece is drawn in the green color that marks
                                            // completed payments.
                                            append(Strings.paymentCompleted(currentLocale))
                                        }
                                        withStyle(SpanStyle(color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A), fontSize = 16.sp * scaleFactor, fontWeight = FontWeight.Normal, fontFamily = getFontForLocale(currentLocale))) {
                                            // The closing punctuation comes from Strings as well,
                                            // so each locale supplies its own full stop.
                                            append(Strings.fullStop(currentLocale))
                                        }
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(18.dp * scaleFactor))

                            // The pager uses the same state as the tab row, which keeps the pill
                            // highlight and the visible page in step.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .then(
                                        if (Platform.isIOS) {
                                            // On iOS no extra inset is added here.
                                            Modifier
                                        } else {
                                            // On other platforms, bottom padding keeps the page
                                            // content clear of the system navigation bar.
                                            Modifier.navigationBarsPadding()
                                        }
                                    )
                            ) { page ->
                                val tab = PaymentHistoryTab.entries[page]
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // Because this when switches over the enum, adding a new
                                    // PaymentHistoryTab entry will not compile until it has a
                                    // branch here.
                                    when (tab) {
                                        // Every page gets the same view model instance, so
                                        // whatever state it holds is shared by all four lists.
                                        PaymentHistoryTab.AllHistory -> AllHistory(paymentHistoryViewModel,isDarkTheme)
                                        PaymentHistoryTab.CompletedHistory ->CompletedHistory(paymentHistoryViewModel,isDarkTheme)
                                        PaymentHistoryTab.PendingHistory -> PendingHistory(paymentHistoryViewModel,isDarkTheme)
                                        PaymentHistoryTab.FailedHistory -> FailedHistory(paymentHistoryViewModel,isDarkTheme)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
