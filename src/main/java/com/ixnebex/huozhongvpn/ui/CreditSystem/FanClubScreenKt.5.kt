/*
 * Renders a fan club screen with a tier selector, a date-range filter and a single summary card,
 * and reloads data through the tier view model when either choice changes. Data and loading flags
 * come from two view models as collected state. Their combined loading flag chooses between a
 * spinner, an empty state whose button opens the "inviteAndEarn" route, and the ItemFanClub card.
 * A locale tag starts empty and is filled in by a launched effect; every label, font and
 * comparison reads it through Strings, so selections are held and matched as localized text. A
 * closing "no more" row is added after whichever state is shown.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.DrawableRegistry
import huozhongvpn.composeapp.generated.resources.DrawableResources2

/**
 * scaleFactor scales both sizes and text: it multiplies Int counts into Dp, and its raw value
 * multiplies sp sizes. For example, a factor of 1.5.dp makes 12 * scaleFactor equal 18.dp and
 * 16.sp * 1.5 equal 24.sp.
 */
@Composable
fun FanClubScreen(
    isDarkTheme: Boolean,
    controller: NavController,
    scaleFactor: Dp,
    fanClubViewModel: FanClubViewModel,
    tierViewModel: TierViewModel
) {
    // State management
    val lazyListState = rememberLazyListState()
    // Holds the localized label of the chosen tier, not an index, so it is compared against
    // Strings lookups for the current locale. It survives recreation through rememberSaveable and
    // starts empty, so no tier label matches it until the user picks one.
    val selectedOption = rememberSaveable { mutableStateOf("") }
    // The two menu flags use plain remember, so both menus come back closed after recreation,
    // unlike the saved selection above.
    val showTierMenu = remember { mutableStateOf(false) }
    val showRangeMenu = remember { mutableStateOf(false) }

    // Stays empty until the first LaunchedEffect sets it. Every Strings and font lookup on this
    // screen reads it, so the screen recomposes with real labels once it changes.
    val currentLocale = rememberSaveable { mutableStateOf("") }
    // rememberSaveable runs this initializer only when the state is first created, using whatever
    // locale tag exists at that moment. After that, only onOptionsChanged replaces the list.
    val options = rememberSaveable { mutableStateOf(listOf(Strings.fanClubPaymentTier(currentLocale.value), Strings.fanClubInviteEarnTier(currentLocale.value))) }

    // Filter state manager
    val filterStateManager = remember { FilterStateManager() }
    // Keyed on the remembered manager, so the same state object is kept for the whole composition.
    // Range reads below go through this object, while range writes go through the manager.
    val filterState = remember(filterStateManager) { filterStateManager.getState() }

    // ViewModel data
    val fanClubData by fanClubViewModel.fanClubData.collectAsState()
    // Each flag is collected separately and then OR-ed, so the spinner stays up until both the fan
    // club and tier loads report done.
    val isFanClubLoadingFlow by fanClubViewModel.isFanClubLoading.collectAsState()
    val isTierLoadingFlow by tierViewModel.isLoading.collectAsState()
    val isLoading = isFanClubLoadingFlow || isTierLoadingFlow

    // Runs once when the screen enters composition and fills in the locale tag for all later
    // lookups.
    LaunchedEffect(Unit) {
        currentLocale.value = getSystemLocaleTag()
    }

    // Load data on first launch
    LaunchedEffect(Unit) {
        Napier.d("[FanClubScreen][ItemFanClub] - Initial options: ${options.value}")
        // Order matters here: the tier loading flag is reset first, then tier history is
        // requested, and only then is the fan club data loaded for the restored option and the
        // stored range.
        tierViewModel.resetLoadingState()
        tierViewModel.loadTierHistory()
        // The first load uses the restored option and the current range.
        loadDataForFanClub(
            selectedOption.value == Strings.invitationHistory(currentLocale.value),
            tierViewModel,
            filterState.selectedRange,
            filterState.selectedCalendarRangeDays
        )
    }
    // Only logs. It fires for the initial empty value and again on each later tier change.
    LaunchedEffect(selectedOption.value) {
        Napier.d("[FanClubScreen][ItemFanClub] - selectedOption changed: ${selectedOption.value}")
    }

    // Whether the invitation history tier is the current selection
    val isInvitationHistory = selectedOption.value == Strings.invitationHistory(currentLocale.value)

    // Main layout using extracted components

    Scaffold(
        topBar = {
            headerWithFilter(
                scaleFactor = scaleFactor,
                currentLocale = currentLocale,
                isDarkTheme = isDarkTheme,
                onRangeFilterOption = { rangeOption ->
                    showRangeMenu.value = false
                    // Map the chosen range label to a number of days (0 = all)
                    var days = 0
                    if (rangeOption != Strings.paymentAll(currentLocale.value)) {
                        // The chosen label is compared against each localized range label. "All"
                        // and any label that matches neither range keep days at 0, the seven-day
                        // label gives 7, and the thirty-day label gives 30. The manager stores the
                        // day count, and a reload runs at once with the stored range and the new
                        // day count.
                        if (rangeOption == Strings.lastSevenDays(currentLocale.value)) {
                            days = 7
                        } else if (rangeOption == Strings.lastThirtyDays(currentLocale.value)) {
                            days = 30
                        }
                    }
                    filterStateManager.updateSelectedRange(days)
                    loadDataForFanClub(isInvitationHistory, tierViewModel, filterState.selectedRange, days)
                },
                onDismissRangeMenu = {
                    showRangeMenu.value = false
                },
                rangeFilterText = { range ->
                    rangeFilterText(currentLocale, range)
                },
                rangeFilterBar = { state ->
                    rangeFilterBar(scaleFactor, currentLocale, isDarkTheme, state)
                },
                rangeOptions = listOf(
                    Strings.paymentAll(currentLocale.value),
                    Strings.lastSevenDays(currentLocale.value),
                    Strings.lastThirtyDays(currentLocale.value)
                ),
                currentRange = filterState.selectedRange,
                onRangeClick = { showRangeMenu.value = true },
                showRangeMenu = showRangeMenu.value
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The bottom padding of 80 units is larger than the top padding of 12, which leaves
            // room after the footer. With a scale of 1.0.dp this gives 12.dp of top padding, 80.dp
            // of bottom padding and 16.dp between items.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(
                    top = 12 * scaleFactor,
                    start = 12 * scaleFactor,
                    end = 12 * scaleFactor,
                    bottom = 80 * scaleFactor
                ),
                verticalArrangement = Arrangement.spacedBy(16 * scaleFactor)
            ) {

                // Exactly one of the three branches adds an item: loading wins over data, then a
                // null result shows the empty state, and otherwise the card is shown. The footer
                // item is added after this in every case.
                if (isLoading) {
                    // Loading state
                    item {
                        // The spinner is centered horizontally across the full list width, sized
                        // at 50 scaled units.
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Napier.d("[FanClubScreen] - Showing LoadingAnimation")
                            LoadingAnimation(size = 50 * scaleFactor)
                        }
                    }
                } else if (fanClubData == null) {
                    // Show empty state message
                    item {
                        // fillParentMaxSize makes this box as large as the LazyColumn viewport, so
                        // the empty-state column sits in the middle of the screen rather than at
                        // the top.
                        Box(
                            modifier = Modifier
                                .fillParentMaxSize(),
                            contentAlignment = Alignment.Center

                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                    // Color.Unspecified leaves the drawable's own colors untouched
                                    // instead of tinting it.
                                    Icon(
                                        painter = painterResource(DrawableRegistry.emptyStateIcon()),
                                        contentDescription = "Back",
                                        modifier = Modifier.size(60 * scaleFactor),
                                        tint = Color.Unspecified
                                    )
                                Spacer(modifier = Modifier.height(16 * scaleFactor))

                                // The gray text color changes with the theme. The 16 sp base is
                                // scaled, so a factor of 1.25 gives 20 sp.
                                Text(
                                    text = Strings.emptyTierHistoryText(currentLocale.value),
                                    style = TextStyle(
                                        color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),
                                        fontSize = 16.sp * scaleFactor.value,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(
                                            currentLocale.value
                                        )
                                    ),
                                    textAlign = TextAlign.Center
                                )

                                Spacer(modifier = Modifier.height(16 * scaleFactor))

                                // One color serves both the refer icon and its label, so the two
                                // always match against the orange button background.
                                val referColor = if (isDarkTheme) Color(0xFF2E2723) else Color.White

                                // Modifier order shapes the button: clip comes before clickable,
                                // so the touch ripple keeps the rounded 8.dp corners, and padding
                                // comes after clickable, so the padded area also responds to taps.
                                Row(
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(Color(0xFFFF6F00), RoundedCornerShape(8.dp))
                                        .clickable { controller.navigate("inviteAndEarn") }
                                        .padding(
                                            horizontal = 12 * scaleFactor,
                                            vertical = 8 * scaleFactor,
                                        ),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Icon(
                                        painter = painterResource(DrawableResources2.referIcon()),
                                        contentDescription = "Back",
                                        modifier = Modifier.size(20 * scaleFactor),
                                        tint = referColor
                                    )
                                    Spacer(modifier = Modifier.width(5 * scaleFactor))
                                    Text(
                                        text = Strings.fanClubReferButton(currentLocale.value),
                                        style = TextStyle(
                                            color = referColor,
                                            fontSize = 18.sp * scaleFactor.value,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(currentLocale.value)
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Show fan club data
                    item {
                        // fanClubData is a delegated state value, so let is used to bind a
                        // non-null snapshot for the reads below. The income amount is computed by
                        // the view model from the selected option, the invitation-history label
                        // and the stored range. The option list shown in the card is the two fixed
                        // tier labels followed by the invitee and payment levels from the data,
                        // with duplicates removed by distinct.
                        fanClubData?.let { data ->
                            val incomeAmount = getFanClubIncomeAmount(
                                fanClubViewModel = fanClubViewModel,
                                selectedOption = selectedOption.value,
                                invitationHistory = Strings.invitationHistory(currentLocale.value),
                                startRange = filterState.selectedRange
                            )

                            // ItemRow(FanClub) Card
                            ItemFanClub(
                                scaleFactor = scaleFactor,
                                isDarkTheme = isDarkTheme,
                                currentLocale = currentLocale,
                                options = ((listOf(
                                    Strings.fanClubPaymentTier(currentLocale.value),
                                    Strings.fanClubInviteEarnTier(currentLocale.value)
                                ) + fanClubData!!.popularInviteeLevel + fanClubData!!.popularPaymentLevel).distinct()),
                                selectedOption = selectedOption.value,
                                showSecondMenu = false,

                                onOptionsChanged = { newOptions ->
                                    Napier.d("[FanClubScreen][ItemFanClub] - onOptionsChanged: $newOptions current options: ${options.value}")
                                    options.value = newOptions
                                },

                                onOptionSelected = { option ->
                                    Napier.d("[FanClubScreen][ItemFanClub] - onOptionSelected: $option")
                                    selectedOption.value = option
                                    showTierMenu.value = false
                                    loadDataForFanClub(
                                        option == Strings.invitationHistory(currentLocale.value),
                                        tierViewModel,
                                        filterState.selectedRange,
                                        filterState.selectedCalendarRangeDays
                                    )
                                },
                                showFirstMenu = showTierMenu.value,
                                onDismissFirstMenu = {
                                    showTierMenu.value = false
                                },
                                onDismissSecondMenu = {},
                                onShowFirstMenu = { showTierMenu.value = true },
                                onShowSecondMenu = {},
                                amount = incomeAmount,
                                color = if (isDarkTheme) Color(0xFFD6DBE5) else Color(0xFF11003D),
                                time = data.getFormattedDateTime(),
                                clientName = data.name,
                                clientPhone = data.maskedPhoneNumber(),
                                typography = typography,
                                modifier = Modifier.fillMaxWidth().padding(top = 12 * scaleFactor),
                                useSimpleLayout = remember(selectedOption.value, fanClubData, currentLocale.value) {
                                    // The simple layout is used only when the payment tier is
                                    // selected and the payment level detail has a non-empty inote.
                                    // A null detail or a null inote counts as empty, which gives
                                    // false. The value is recomputed whenever the option, the data
                                    // or the locale changes.
                                    val isPaymentTier = selectedOption.value == Strings.fanClubPaymentTier(currentLocale.value)
                                    Napier.d("[FanClubScreen][ItemFanClub] - useSimpleLayout: $isPaymentTier")

                                    // Check if payment tier has inote field in popularPaymentLevelDetail
                                    val hasInoteField = fanClubData!!.popularPaymentLevelDetail?.let { losbdData ->
                                        losbdData.inote.orEmpty().isNotEmpty()
                                    } ?: false

                                    isPaymentTier && hasInoteField
                                },
                                useGroupedLayout = remember(selectedOption.value, fanClubData, currentLocale.value) {
                                    val isPaymentTier = selectedOption.value == Strings.fanClubPaymentTier(currentLocale.value)
                                    // The grouped layout is used only when the payment tier is not
                                    // selected and popularInviteeLeaveMessage is non-empty. A null
                                    // list makes the comparison with true fail, which gives false.
                                    val hasGroupedData = !isPaymentTier && (fanClubData?.popularInviteeLeaveMessage?.isNotEmpty() == true)
                                    Napier.d("[FanClubScreen][ItemFanClub] - useGroupedLayout: $hasGroupedData (isPaymentTier: $isPaymentTier, hasGroupedData: ${hasGroupedData}, data exists: ${fanClubData?.popularInviteeLeaveMessage?.isNotEmpty()})")
                                    hasGroupedData
                                },
                                fanClubData = remember(selectedOption.value, fanClubData, currentLocale.value) {
                                    // This decides the fanClubData passed to the card: the full
                                    // data object when the payment tier is selected, and null for
                                    // any other selection, including the initial empty one.
                                    val isPaymentTier = selectedOption.value == Strings.fanClubPaymentTier(currentLocale.value)
                                    val simpleData = if (isPaymentTier) {
                                        // Each field is read through safe calls, so a missing
                                        // detail or missing level data turns every following value
                                        // into null instead of throwing.
                                        val popularPaymentLevelData = fanClubData!!.popularPaymentLevelDetail?.popularPaymentLevelData
                                        val game = popularPaymentLevelData?.game
                                        val gameId = popularPaymentLevelData?.gameId
                                        val gameCoverPath = popularPaymentLevelData?.gameCoverPath
                                        val rechargeTime = popularPaymentLevelData?.rechargeTime
                                        val rechargeValue = popularPaymentLevelData?.rechargeValue

                                        //Example: 28/08 10:06:56
                                        val rTime = rechargeTime?.let { isoDateFormatHHmmss(it) }.orEmpty()

                                        // The payment-tier branch produces the whole fan club data
                                        // object.
                                        fanClubData
                                    } else null
                                    // Logs the button fields of whatever was chosen; both print as
                                    // null when no payment tier is selected.
                                    Napier.d("[FanClubScreen][ItemFanClub] - Skipped btnData setting - btnvip: ${simpleData?.btnvip}, btnInvite: ${simpleData?.btnInvite}")
                                    simpleData
                                },
                                laziColumScope = null
                            )
                        }
                    }
                }

                // The footer is added after whichever state is shown, including while loading, so
                // the list always ends with this row.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Based on the theme's default typography, with a 14 sp size scaled by the
                        // factor and medium weight. The text is white in dark theme and a dark
                        // navy in light theme.
                        Text(
                            text = Strings.noMore(currentLocale.value),
                            color = if (isDarkTheme) Color(0xFFFFFFFF) else Color(0xFF080231),
                            style = typography.default.copy(
                                fontSize = 14.sp * scaleFactor.value,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                }
            }
        }
    }
}
