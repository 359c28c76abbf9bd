/*
 * Shows the account-deletion screen, where the user picks one reason from the REASON entries and
 * may type free text when OTHERS is chosen. Selection, free text and the error flag live in
 * AccountDeregistrationViewModel, which both composables get through koinInject and read as
 * collected StateFlows. The screen hands its scroll state to SelectReason, so the reason text
 * field can scroll the outer column once it gains focus. Next checks the free text before it
 * navigates to "readDeregistration", while Skip navigates without checking. A remembered flag
 * tells the dispose handler whether to keep the chosen reason or reset it.
 */
package com.ixnebex.huozhongvpn.ui.AccountDeregistration

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.REASON
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.reasonAccountDeregistration
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.RadioButtonOnly
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.uiniptwo

/**
 * Entry composable for the screen. It takes the theme flag and the NavController used for the back
 * bar and for both forward buttons. All sizes come from the scale factor, and all text comes from
 * the locale collected below.
 */
@Composable
fun AccountDeregistrationScreen(
    isDarkTheme: Boolean,
    navController: NavController
) {
    val localeManager: LocaleManager = koinInject()
    // Collecting the locale as state makes every Strings lookup and getFontForLocale call
    // recompose when the language changes.
    val locale by localeManager.currentLocale.collectAsState()

    // Every dp and sp size on this screen is multiplied by this factor; with a factor of 1.5 the
    // 90 by 88 image becomes 135 by 132 dp and 18 sp text becomes 27 sp.
    val scaleFactor = LocalScaleFactor.current

    val deregistrationViewModel: AccountDeregistrationViewModel = koinInject()

    // The Next button's click lambda reads these two values to decide whether free text is
    // required before leaving the screen.
    val selectedReason by deregistrationViewModel.selectedReason.collectAsState()
    val otherReasonText by deregistrationViewModel.otherReason.collectAsState()

    // This holds the software keyboard controller, not a focus manager; it can be null, hence the
    // safe call when hiding the keyboard.
    val focusManager = LocalSoftwareKeyboardController.current

    // Track forward navigation
    var isNavigatingForward by remember { mutableStateOf(false) }

    if (selectedReason != null && selectedReason == REASON.OTHERS) {
        otherReasonText.isBlank()
    }

    // Hoisted here because the outer scrolling column owns it, yet SelectReason needs it to scroll
    // to the bottom when the reason text field is focused.
    val scrollState = rememberScrollState()

    // Reset when leaving screen
    DisposableEffect(Unit) {
        // onDispose runs when the screen leaves composition. The flag is remembered state, so it
        // still holds the value set by a forward button; a back press through TopBarBack leaves it
        // false, and the reason is then reset.
        onDispose {
            // Only reset if NOT forward-navigating
            if (!isNavigatingForward) {
                deregistrationViewModel.resetReasonToDefault()
            }
        }
    }

    // ResponsiveUIProvider supplies LocalResponsiveDimensions, which is read right away for the
    // side padding of the content column.
    ResponsiveUIProvider(scaleFactor) {
        val dimensions = LocalResponsiveDimensions.current
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // Tapping any empty part of the background hides the soft keyboard; the null
            // indication stops a ripple from covering the whole screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = if (isDarkTheme) BG_DARK else BG_LIGHT)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null // removes ripple
                    ) { focusManager?.hide() }
            )
            {
                Column(
                    modifier = Modifier.
                    fillMaxSize(),horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Back bar with the localized delete-account title; it receives the same
                    // NavController as the forward buttons.
                    TopBarBack(
                        navController,
                        isDarkTheme,
                        locale,
                        Strings.deleteAccount(locale)
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = dimensions.horizontalPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // imePadding lets the content move above the keyboard and
                        // navigationBarsPadding keeps the last button clear of the system bar.
                        // verticalScroll uses the shared state, so animateScrollTo in SelectReason
                        // moves this column.
                        Column(

                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .verticalScroll(scrollState)
                                .imePadding()
                                .navigationBarsPadding(),


                            ) {

                            // The illustration keeps its 90:88 ratio at any scale factor, because
                            // both sides use the same multiplier.
                            Image(
                                painter = painterResource(Res.drawable.uiniptwo),
                                contentDescription = "Delete Account Illustration",
                                modifier = Modifier
                                    .size(
                                        width = (90 * scaleFactor).dp,
                                        height = (88 * scaleFactor).dp
                                    )

                            )

                            Spacer(modifier = Modifier.height((6 * scaleFactor).dp))

                            Text(
                                text = Strings.deleteAccountTitle(locale),
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    fontFamily = getFontForLocale(locale),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = (24 * scaleFactor).sp,
                                    color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                                )
                            )

                            Spacer(modifier = Modifier.height((18 * scaleFactor).dp))

                            Text(
                                text = Strings.deleteAccountDesc(locale),
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    fontFamily = getFontForLocale(locale),
                                    fontWeight = FontWeight.Normal,
                                    fontSize = (18 * scaleFactor).sp,
                                    color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)
                                )
                            )

                            Spacer(modifier = Modifier.height((22 * scaleFactor).dp))

                            // Positional arguments: the locale string and the shared scroll state
                            // follow the named theme flag.
                            SelectReason(
                                isDark = isDarkTheme, locale,scrollState
                            )

                            Spacer(modifier = Modifier.height((22 * scaleFactor).dp))

                            // next
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                        color = Color(0xFFFF6F00),

                                        )


                                    .clickable {

                                        // Only the OTHERS case with blank text blocks navigation.
                                        // Blank covers empty or whitespace-only text, so "   "
                                        // triggers validateOtherReason and the return. Any other
                                        // reason, or OTHERS with "ok", falls through and
                                        // navigates.
                                        if (selectedReason == REASON.OTHERS && otherReasonText.isBlank()) {
                                            deregistrationViewModel.validateOtherReason()
                                            return@clickable
                                        }
                                        // Set before navigate so that, when this screen is
                                        // disposed, the dispose handler sees true and keeps the
                                        // selected reason.
                                        isNavigatingForward = true
                                        navController.navigate(route = "readDeregistration")
                                    }
                                    .padding(vertical = (14 * scaleFactor).dp),
                                contentAlignment = Alignment.Center

                            ) {

                                Text(
                                    text = Strings.next(locale),
                                    style = TextStyle(
                                        fontFamily = getFontForLocale(locale),
                                        fontWeight = FontWeight.Bold,
                                        fontSize = (18 * scaleFactor).sp,
                                        color = if (isDarkTheme) Color(0xFF24201B) else Color.White
                                    )
                                )
                            }

                            // skip
                            Spacer(modifier = Modifier.height((12 * scaleFactor).dp))
                            // Skip runs no validation, so a blank OTHERS text does not stop it.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .clickable {
                                        // Same flag as for Next, so skipping forward also keeps
                                        // the current selection in the view model.
                                        isNavigatingForward = true
                                        navController.navigate(route = "readDeregistration")
                                    }
                                    .background(
                                        color = if (isDarkTheme) Color(0xFF3F342E) else Color(
                                            0xFFEBEBEB
                                        ),

                                        )
                                    .padding(vertical = (14 * scaleFactor).dp),
                                contentAlignment = Alignment.Center

                            ) {
                                Text(
                                    text = Strings.skip(locale),
                                    style = TextStyle(
                                        fontFamily = getFontForLocale(locale),
                                        fontWeight = FontWeight.Bold,
                                        fontSize = (18 * scaleFactor).sp,
                                        color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686)
                                    )
                                )
                            }
                            // Trailing space at the end of the scroll content, so the Skip button
                            // is not flush with the bottom edge when scrolled fully down.
                            Spacer(modifier = Modifier.height((40 * scaleFactor).dp))
                        }
                    }
                }

            }
        }
    }
}


//to decide which reason is marked, on which row you have clicked
@Composable
fun SelectReason(isDark: Boolean,currentLocale: String, scrollState: ScrollState) {
    // Injected on its own here instead of passed in; this composable reads selection, free text
    // and the error flag from it and writes them back on clicks and edits.
    val accountDeregistrationVm: AccountDeregistrationViewModel = koinInject()

    val selectedReason by accountDeregistrationVm.selectedReason.collectAsState()
    val otherReasonText by accountDeregistrationVm.otherReason.collectAsState()
   // When true, the reason field shows a red border in both focused and unfocused states, so the
   // result of validateOtherReason is visible without focus.
   val otherReasonErrorHasMsg by accountDeregistrationVm.isOtherReasonError.collectAsState()

    val scaleFactor = LocalScaleFactor.current

    // Focus target for the "other reason" text field
    val focusRequester = remember { FocusRequester() }
    // Tied to this composable's composition, so a pending delayed scroll is cancelled if the
    // reason list leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    Column(

        verticalArrangement = Arrangement.spacedBy(12.dp * scaleFactor),
        horizontalAlignment = Alignment.Start,



        ) {

        // One card is built per REASON entry, in declaration order; only the entry equal to
        // selectedReason is drawn as selected, and a null selection leaves every card unselected.
        REASON.entries.forEach { reason ->
            val isSelected = selectedReason == reason

            // Card background based on theme and selection
            val containerColor = when {
                // The four selected and theme combinations each map to one container color; the
                // else branch covers an unselected card in light theme.
                isSelected && isDark -> Color(0xFF3A2C18)
                isSelected && !isDark -> Color(0xFFFAF1E9)
                !isSelected && isDark -> Color(0xFF2E2723)
                else -> Color.White
            }

            // Determine border color and width based on theme and selection
            val (borderColor, borderWidth) = if (isSelected) {
                // Selected cards get a border twice as thick as unselected ones; at a scale of 2
                // that is 2 dp against 1 dp.
                Color(0xFFFF8C00) to 1.dp * scaleFactor // Orange for selected (both themes)
            } else {
                (if (isDark) {
                    Color(0xFF3E312A)
                } else {
                    Color(0xFFE7E7E7) // Light grey for light theme
                }) to 0.5.dp * scaleFactor
            }

            // Clicking a card passes the reason and the current locale to selectReason; how the
            // locale is used is up to the view model.
            Card(
                onClick = {
                    accountDeregistrationVm.selectReason(reason,currentLocale)
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp), // Rounded corners on all sides
                colors = CardDefaults.cardColors(
                    containerColor = containerColor
                ),
                border = BorderStroke(
                    width = borderWidth,
                    color = borderColor
                )
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp * scaleFactor, vertical = 12.dp * scaleFactor),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                )
                {
                    // The row label comes from reasonAccountDeregistration for this reason and
                    // locale, in the same font family as the rest of the screen.
                    Text(
                        text = reasonAccountDeregistration(reason, currentLocale),
                        style = TextStyle(
                            fontFamily =getFontForLocale(currentLocale),
                            fontWeight = FontWeight.Normal,
                            fontSize = (18 * scaleFactor).sp,
                            color = if (isSelected) {
                                if (isDark) Color.White else Color(0xFF1A1A1A)
                            } else {
                                if (isDark) Color(0xFFAEAEAE)
                                else Color(0xFF868686)
                            }
                        )

                        )
                    // The radio mark mirrors the card's selected state and is scaled to 18 dp
                    // times the factor.
                    RadioButtonOnly(isSelected, isDark, 18.dp * scaleFactor)
                }
            }
            // The text field exists only while OTHERS is selected. Choosing another reason removes
            // it from composition, while the typed text stays in the view model's otherReason.
            if (reason == REASON.OTHERS && isSelected) {
                OutlinedTextField(

                    value = otherReasonText,
                    onValueChange = { accountDeregistrationVm.setOtherReason(it) },
                    modifier = Modifier
                        .fillMaxWidth()

                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Each time the field gains focus, a scroll is launched; it also fires
                            // when focus is set by the LaunchedEffect below.
                            if (it.isFocused) {

                                // Small delay ensures layout and keyboard visibility before scroll
                                coroutineScope.launch {
                                    // Waiting 300 ms lets the keyboard open and imePadding grow
                                    // before scrolling, so the larger scroll range is in place.
                                    delay(300)
                                    // maxValue is read after the delay, so it includes the space
                                    // added by the keyboard and scrolls the field and buttons
                                    // above it.
                                    scrollState.animateScrollTo(scrollState.maxValue)
                                }
                            }
                        },

                    placeholder = {
                        Text(
                            text = Strings.tellReason(currentLocale),
                            style = TextStyle(
                                fontFamily = getFontForLocale(currentLocale),
                                fontWeight = FontWeight.Normal,
                                fontSize = (18 * scaleFactor).sp,
                                color = if (isDark) Color(0xFF868686) else Color(0xFFAEAEAE)
                            )
                        )
                    },
                    maxLines = 3,
                    minLines = 3,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = if (isDark) Color.White else Color(0xFF1A1A1A),
                        unfocusedTextColor = if (isDark) Color.White else Color(0xFF1A1A1A),
                        focusedContainerColor = if (isDark) Color(0xFF2E2723) else Color.White,
                        unfocusedContainerColor = if (isDark) Color(0xFF2E2723) else Color.White,
                        focusedBorderColor = if (otherReasonErrorHasMsg) Color.Red else Color(0xFFFF8C00),
                        unfocusedBorderColor = if (otherReasonErrorHasMsg) {
                            // With the error flag set, the unfocused border is red in both themes,
                            // overriding the theme border colors.
                            Color.Red
                        } else if (isDark) {
                            Color(0xFF3E312A)
                        } else {
                            Color(0xFFE7E7E7)
                        },
                        errorBorderColor = Color.Red,
                        focusedPlaceholderColor = if (isDark) Color(0xFFAAAAAA) else Color(0xFF888888),
                        unfocusedPlaceholderColor = if (isDark) Color(0xFFAAAAAA) else Color(0xFF888888)
                    )


                )

                // Because it sits inside the OTHERS branch, this effect starts each time the field
                // enters composition, and restarts if isSelected changes.
                LaunchedEffect(isSelected) {
                    if (isSelected) {
                        // The short wait lets the text field attach its focusRequester before
                        // focus is requested. Asking too early could fail because the requester is
                        // not yet bound to a node.
                        delay(100) // small delay to let layout settle
                        // Requesting focus opens the keyboard and fires onFocusChanged. So picking
                        // OTHERS leads to focus after about 100 ms and a scroll to the bottom
                        // about 300 ms later.
                        focusRequester.requestFocus()
                    }
                }
            }
        }


    }




}
