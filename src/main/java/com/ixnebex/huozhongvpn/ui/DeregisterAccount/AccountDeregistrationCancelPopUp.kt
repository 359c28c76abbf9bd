/*
 * Shows a modal dialog for an account that is pending deregistration. The user can either cancel
 * the deregistration or back out by signing out the current device. Locale, scale factor and three
 * view models come from Koin and composition locals. Authentication state drives the confirm
 * button, device state drives the sign-out button, and the deregistration model supplies a
 * days-left count that is fetched once. Confirming launches the cancel request, and an effect that
 * watches loginSuccess finishes the flow and pops the back stack. A back press and the second
 * button both sign out the current device, then call onDismissRequest and onSignOut whether that
 * sign-out succeeds or fails.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.deregister_popup

import io.github.aakira.napier.Napier

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

import kotlinx.coroutines.launch

/**
 * The caller owns the dialog's visibility and hides it through onDismissRequest. onSignOut always
 * runs right after onDismissRequest, once a device sign-out attempt completes either way.
 */
@Composable
fun AccountDeregistrationCancelPopUp(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean,
    navController: NavController,
    onSignOut: () -> Unit
) {
    // Get current locale
    val localeManager = koinInject<LocaleManager>()
    // Collecting the locale as state makes every string and font family below recompose when the
    // locale changes.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Every dp and sp size in the dialog is multiplied by this factor; with 1.5, the 140dp image
    // becomes 210dp and the 22sp title becomes 33sp.
    val scaleFactor = LocalScaleFactor.current

    // Get ViewModels using Koin
    val deviceViewModel: DeviceViewModel = koinViewModel<DeviceViewModel>()

    // Only the device model is obtained through koinViewModel; this one and the deregistration
    // model come from plain koinInject, so their lifetime follows their Koin definitions.
    val authenticationViewModel = koinInject<AuthenticationViewModel>()

    val accountDeregistrationViewModel = koinInject<AccountDeregistrationViewModel>()


    // Coroutine scope for async operations
    val coroutineScope = rememberCoroutineScope()

    // State for login success
    val loginSuccess by authenticationViewModel.loginSuccess.collectAsState()

    // Get loading state
    val isLoading by authenticationViewModel.isLoading.collectAsState()

    // Get loading state for sign out operation
    val isSigningOut by deviceViewModel.isSigningOut.collectAsState()

    // Get days left from ViewModel
    val daysLeft by accountDeregistrationViewModel.daysLeft.collectAsState()

    // The Unit key runs this once when the dialog enters composition, so daysLeft shows the flow's
    // initial value until getDaysLeft updates it.
    LaunchedEffect(Unit) {
        // Retrieve days left
        accountDeregistrationViewModel.getDaysLeft()
    }

    // Keyed on loginSuccess, so this reruns on each change but acts only on true. A flag left true
    // would fire it again on the dialog's next composition, which is why resetLoginSuccess is
    // called before popping the back stack.
    LaunchedEffect(loginSuccess){
        if (loginSuccess){
            authenticationViewModel.onCancelAccountDeregistrationConfirm()
            onDismissRequest()
            authenticationViewModel.resetLoginSuccess()
            navController.popBackStack()
        }
    }

    // Click-outside dismissal is disabled, so only a back press reaches this lambda. A press while
    // loading or signing out is ignored, and the dialog stays open because it is never hidden
    // directly here.
    Dialog(
        onDismissRequest = {
            // Dismissing the dialog signs out the current device, unless a request is in progress
            if (!isLoading && !isSigningOut) deviceViewModel.signOutCurrentDevice(
                onSuccess = {
                    onDismissRequest()
                    onSignOut()
                },
                onError = { _ ->
                    onDismissRequest()
                    onSignOut()
                }
            )
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        // One unscaled radius is shared by the background and border shapes so their outlines
        // match.
        val cornerRadius = 16f

        // The background is drawn before the border, so the 0.5dp stroke sits on top of the fill.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .padding((2 * scaleFactor).dp)
                .background(
                    if (isDarkTheme) Color(0xFF2E2723) else Color.White,
                    RoundedCornerShape(cornerRadius.dp)
                )
                .border(
                    0.5.dp,
                    if (isDarkTheme)
                        Color(0xFF453A34) // Stroke for dark mode
                    else Color(0xFFC4C4C4), // Stroke for light mode
                    RoundedCornerShape(cornerRadius.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the padding scales here; the width follows the widest child.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding((20 * scaleFactor).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(Res.drawable.deregister_popup),
                    contentDescription = "Deregister Account",
                    modifier = Modifier
                        .size((140 * scaleFactor).dp)
                )

                // Spacer heights scale with the factor like every other dimension.
                Spacer(modifier = Modifier.height((6 * scaleFactor).dp))

                // Account Deregistration Title
                Text(
                    text = Strings.deleteAccount(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFFFFFFF) else Color(
                            0xFF1A1A1A
                        ),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                // Account Deregistration Text
                Text(
                    text = buildAnnotatedString {
                        // The three spans read as one centred sentence; only the middle span
                        // changes colour and weight, to highlight the days-left phrase.
                        withStyle(
                            style = SpanStyle(
                                color = if (isDarkTheme) Color(0xFF868686) else Color(
                                    0xFFAEAEAE
                                ),
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append( Strings.deleteAccountPopUpDesc1(currentLocale))
                        }

                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            // daysLeft is read from collected state, so the highlighted phrase
                            // updates when getDaysLeft emits a new count.
                            append(Strings.deleteAccountPopUpDesc2(currentLocale, daysLeft))

                        }

                        withStyle(
                            style = SpanStyle(
                                color = if (isDarkTheme) Color(0xFF868686) else Color(
                                    0xFFAEAEAE
                                ),
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append( Strings.deleteAccountPopUpDesc3(currentLocale))
                        }
                    },
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height((22 * scaleFactor).dp))

                // This value serves two uses: unscaled as the button corner radius and scaled as
                // the padding. With scale 1.25, the padding is 10dp while the corners stay 8dp.
                val vertical = 8f


                // Clipping comes before clickable so the press ripple follows the rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(vertical.dp))
                        .clickable(
                            enabled = !isLoading && !isSigningOut,
                            onClick = {
                                coroutineScope.launch {
                                    // The call's result is not read here; success is observed
                                    // through loginSuccess in the effect above.
                                    authenticationViewModel.cancelAccountDeregistration()
                                }
                            }
                        )
                        .background(if (!isLoading) Color(0xFFFF6F00) else if (isDarkTheme) Color(
                            0xFF989898
                        ) else Color(0xFFD9D9D9))
                        .padding(vertical = (vertical * scaleFactor).dp),
                    contentAlignment = Alignment.Center
                ) {
                    // During authentication loading, a spinner replaces the label without changing
                    // the button's height source, the vertical padding.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size((18 * scaleFactor).dp),
                            color = if (isDarkTheme) Color(0xFF24201B) else Color.White
                        )
                    } else {
                        Text(
                            text = Strings.yes(currentLocale),
                            style = TextStyle(
                                color = if (isDarkTheme) Color(0xFF2E2723) else Color.White,
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }

                // This gap separates the confirm button from the sign-out button.
                Spacer(modifier = Modifier.height((12 * scaleFactor).dp))

                // Sign Out Button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(vertical.dp))
                        .clickable(
                            enabled = !isLoading && !isSigningOut,
                            onClick = {
                                // Sign out the current device; sign out proceeds even if that fails
                                deviceViewModel.signOutCurrentDevice(
                                    onSuccess = {
                                        Napier.i("[CancelDeregisterPopUp] Device generated and removed successfully")
                                        onDismissRequest()
                                        onSignOut()
                                    },
                                    onError = { _ ->
                                        Napier.w("[CancelDeregisterPopUp] Device handling failed, but proceeding with sign out")
                                        onDismissRequest()
                                        onSignOut()
                                    }
                                )
                            }
                        )
                        .background(if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFEBEBEB))
                        .padding((vertical * scaleFactor).dp),
                    contentAlignment = Alignment.Center
                ) {
                    // This spinner depends only on isSigningOut. Unlike the confirm button, this
                    // box pads all four sides with the scaled value.
                    if (isSigningOut) {
                        CircularProgressIndicator(
                            modifier = Modifier.size((18 * scaleFactor).dp),
                            color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(
                                0xFF868686
                            )
                        )
                    } else {
                        // Despite the "nevermind" label, pressing this button signs out the device
                        // instead of only closing the dialog.
                        Text(
                            text = Strings.nevermind(currentLocale),
                            style = TextStyle(
                                color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(
                                    0xFF868686
                                ),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
            }
        }
    }
}
