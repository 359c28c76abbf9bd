/*
 * Shows a dialog asking the user to spend a number of points on a credit plan, and also shows a
 * success or failure dialog based on CreditViewModel state flows. Confirm starts
 * redeemCreditItems(planId). The view model then sets either showRedeemDialog with redeemedPlan,
 * or showRedeemFailDialog, and that recomposes this function so the result dialog appears on top
 * of the confirmation dialog. Each result branch refreshes the access token when it enters
 * composition, and the success branch also reloads user data. Closing either result dialog also
 * calls hideConfirmationDialog, so the user is not left on the confirmation prompt.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.redeem_success

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * points and planName are used only to build the question text, and planId is used only for the
 * redeem call. onDismissRequest is used only by the Cancel button.
 */
@Composable
fun ConfirmRedeemCreditPlanDialog(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean,
    points: Long,
    planName: String,
    planId: Long,
    creditViewModel: CreditViewModel,
    navController: NavController,
    userViewModel: UserViewModel,
) {
    // The locale is collected as state, so text and fonts recompose when the language changes; the
    // value "en" picks English titles below.
    val localeManager = koinInject<LocaleManager>()
    val locale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    // These three view-model flows decide which result dialog, if any, is composed next to the
    // confirmation dialog.
    val showRedeemDialog by creditViewModel.showRedeemDialog.collectAsState()
    val redeemCreditItem by creditViewModel.redeemedPlan.collectAsState()
    val showRedeemFailDialog by creditViewModel.showRedeemFailDialog.collectAsState()

    // This scope belongs to the composition, so a token refresh launched in it is cancelled if
    // this composable leaves the screen.
    val scope = rememberCoroutineScope()
    val authService = koinInject<AuthenticationService>()

    // Both conditions must hold, so redeemedPlan is non-null before its fields are read with !!
    // further down.
    if (showRedeemDialog && redeemCreditItem != null) {

        // The Unit key makes this run once each time the branch enters composition, not on every
        // recomposition. The token refresh runs in its own coroutine, so refreshData does not wait
        // for it, and their order is not fixed.
        LaunchedEffect(Unit) {
            scope.launch {
                authService.refreshAccessToken()
            }

            // User data is reloaded each time the success branch enters composition.
            userViewModel.refreshData()
        }

        // Dismissing hides both the confirmation and the success dialog. The plan title comes from
        // the view model: "en" gives title, and any other locale gives chineseTitle.
        RedeemCreditPlanSuccessDialog(
            onDismissRequest = {
                creditViewModel.hideConfirmationDialog()
                creditViewModel.dismissDialog()
            },
            isDarkTheme = isDarkTheme,
            navController = navController,
            planName = if (locale == "en") redeemCreditItem!!.title else redeemCreditItem!!.chineseTitle
        )
    }

    // The failure path only refreshes the token; unlike success, it does not reload user data.
    if(showRedeemFailDialog) {
        LaunchedEffect(Unit) {
            scope.launch {
                authService.refreshAccessToken()
            }
        }

        // As on success, dismissing clears both the failure flag and the confirmation dialog.
        RedeemCreditPlanFailDialog(
            onDismissRequest = {
                creditViewModel.hideConfirmationDialog()
                creditViewModel.dismissRedeemFailDialog()
            },
            isDarkMode = isDarkTheme
        )
    }

    // Back press and outside taps call hideConfirmationDialog directly, not the caller's
    // onDismissRequest, which only the Cancel button uses.
    Dialog(
        onDismissRequest = { creditViewModel.hideConfirmationDialog() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // padding comes before background, so the 10dp margin stays outside the coloured panel.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(
                    color = if (isDarkTheme) {
                        Color(0xFF2E2723)
                    } else {
                        Color.White
                    },
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The padding grows with scaleFactor. verticalScroll keeps the buttons reachable when
            // the scaled content is taller than the dialog.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp * scaleFactor)
                    .verticalScroll(rememberScrollState()), // scrollable column
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The image is 200dp times scaleFactor; for example, a factor of 1.5 gives 300dp.
                Image(
                    painter = painterResource(Res.drawable.redeem_success),
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier
                        .size(200.dp * scaleFactor)
                        .align(Alignment.CenterHorizontally)
                )

                Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(
                            color = if(isDarkTheme){
                                Color.White
                            }else{
                                Color(0xFF1A1A1A)
                            },
                            fontSize = 22.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(locale)
                        )
                        ) {
                            append(Strings.use(locale))
                        }
                        withStyle(style = SpanStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 22.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(locale)
                        )
                        ) {
                            // The count is printed as given, with no digit grouping; for example,
                            // 1500 becomes "1500 " followed by the localized points word.
                            append("${points} ${Strings.points(locale)}")
                        }
                        withStyle(style = SpanStyle(
                            color = if(isDarkTheme){
                                Color.White
                            }else{
                                Color(0xFF1A1A1A)
                            },
                            fontSize = 22.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(locale)
                        )
                        ) {
                            append(Strings.toRedeem(locale))
                        }
                        withStyle(style = SpanStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 22.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(locale)
                        )
                        ) {
                            // This span uses the planName parameter, not the locale-chosen title
                            // from redeemedPlan shown in the success dialog.
                            append("$planName?")
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(24.dp * scaleFactor))

                // The button only starts the redemption; the result comes back through the
                // showRedeemDialog and showRedeemFailDialog flows collected above.
                Button(
                    onClick = { creditViewModel.redeemCreditItems(planId) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45).dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    Text(
                        text = Strings.confirm2(locale),
                        style = TextStyle(
                            fontSize = 18.sp * scaleFactor,
                            textAlign = TextAlign.Center,
                            fontFamily = getFontForLocale(locale),
                            fontWeight = FontWeight.SemiBold,
                            color = if (isDarkTheme) {
                                // In dark theme, the label is dark on the orange button rather
                                // than white.
                                Color(0xFF24201B)
                            } else {
                                Color.White
                            }
                        ),
                    )
                }

                Spacer(modifier = Modifier.height(10.dp * scaleFactor))

                // Cancel is the only place that calls the caller's onDismissRequest.
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45).dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDarkTheme) {
                            // The Cancel button gets a muted background, so it looks secondary to
                            // the orange Confirm button.
                            Color(0xFF3F342E)
                        } else {
                            Color(0xFFEBEBEB)
                        }
                    )
                ) {
                    Text(
                        text = Strings.cancel(locale),
                        style = TextStyle(
                            fontSize = 18.sp * scaleFactor,
                            textAlign = TextAlign.Center,
                            fontFamily = getFontForLocale(locale),
                            fontWeight = FontWeight.Medium,
                            color = if (isDarkTheme) {
                                Color(0xFFAEAEAE)
                            } else {
                                Color(0xFF868686)
                            }
                        ),
                    )
                }
            }
        }
    }
}
