/*
 * Shows a confirmation dialog that asks the user to spend a number of points on a named plan, then
 * a success dialog once the redemption goes through. The Confirm button passes the redemption id
 * to CreditViewModel, and the view model's showRedeemDialog and redeemedPlan flows, observed here,
 * decide when the success dialog appears. When it does, a keyed effect refreshes the access token
 * and the user data. The current locale from LocaleManager picks every string, font and plan
 * title, and LocalScaleFactor scales all sizes.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import huozhongvpn.composeapp.generated.resources.redeem_success_animation
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * planRequiredPoints and planName are only displayed, while redemptionId is the one value sent to
 * the view model. onDismissRequest is called only from the Cancel text; back press and outside
 * taps go to the view model instead.
 */
@Composable
fun ConfirmRedeemCreditItemDialog(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean,
    planRequiredPoints: Long,
    planName: String,
    redemptionId: Long,
    creditViewModel: CreditViewModel,
    navController: NavController,
    userViewModel: UserViewModel
) {
    val localeManager: LocaleManager = koinInject()
    // Collecting the locale as state means a locale change recomposes the dialog, so strings,
    // fonts and the plan title switch at once.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp size below is multiplied by this factor; for example, a scale of 1.5 turns
    // the 16 sp body text into 24 sp.
    val scale = LocalScaleFactor.current
    // The success branch needs both flows at once: the flag set and a non-null redeemed plan.
    val showDialog by creditViewModel.showRedeemDialog.collectAsState()
    val planRedeemed by creditViewModel.redeemedPlan.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val authService: AuthenticationService = koinInject()

    // After a successful redemption, refresh the session and user data and show the success dialog
    if (showDialog && planRedeemed != null) {
        // This runs once each time the success condition starts to hold, not on every
        // recomposition.
        LaunchedEffect(planRedeemed) {
            // This job lives in the composable's remembered scope, not the effect's. The token
            // refresh therefore does not block the user data refresh that follows, and it is not
            // cancelled if the effect restarts.
            coroutineScope.launch {
                authService.refreshAccessToken()
            }
            // Like the token refresh, this runs once per redemption while the success dialog
            // is showing.
            userViewModel.refreshData()
        }
        // The confirmation Dialog further down is still emitted in the same composition, so both
        // dialogs can be on screen until the caller stops composing this function.
        RedeemCreditItemSuccessfulDialog(
            {
                // Closing the success dialog first hides the confirmation dialog and then clears
                // the view model's success state, so neither dialog returns on the next
                // recomposition.
                creditViewModel.hideConfirmationDialog()
                creditViewModel.dismissDialog()
            },
            isDarkTheme,
            navController,
            if (currentLocale != "en"){
                // Any locale other than "en", not only Chinese, gets chineseTitle. The !! is
                // needed because a delegated property cannot be smart-cast after the null check
                // above.
                planRedeemed!!.chineseTitle
            } else{
                planRedeemed!!.title
            }
        )
    }

    // Back press and outside taps call hideConfirmationDialog directly, which is a different path
    // from the Cancel text and its onDismissRequest.
    Dialog(
        onDismissRequest = { creditViewModel.hideConfirmationDialog() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The background comes after the padding, so the 10 dp margin stays transparent around the
        // coloured box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkTheme) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // Vertical scrolling keeps the button and Cancel reachable when a large scale factor
            // makes the content taller than the dialog.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = (24 * scale).dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(Res.drawable.redeem_success_animation),
                    contentDescription = "Redeem Credit Items Success Animation"
                )
                
                Spacer(modifier = Modifier.height((16 * scale).dp))
                
                // The sentence is four spans joined with no separators: the neutral lead-in, the
                // orange point count, the neutral toRedeem text and the orange plan name. Any
                // spacing between them must come from the Strings values.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = if (isDarkTheme) Color.White else Color.Black,
                                fontSize = (16 * scale).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(Strings.use(currentLocale))
                        }
                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = (16 * scale).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            // The point count is written as the raw Long, a space, then the
                            // localized unit; for example, 500 becomes "500 " followed by
                            // Strings.points.
                            append(planRequiredPoints.toString() + " " + Strings.points(currentLocale))
                        }
                        withStyle(
                            style = SpanStyle(
                                color = if (isDarkTheme) Color.White else Color.Black,
                                fontSize = (16 * scale).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(Strings.toRedeem(currentLocale))
                        }
                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = (16 * scale).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        ) {
                            append(planName)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height((24 * scale).dp))

                // The button does not wait for a result; success shows up later through the
                // showRedeemDialog and redeemedPlan flows observed at the top.
                Button(
                    onClick = { creditViewModel.redeemCreditItems(redemptionId) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00)),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(
                        text = Strings.confirm(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (16 * scale).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                Spacer(modifier = Modifier.height((8 * scale).dp))

                // Cancel is plain clickable text rather than a button, and it hands control to the
                // caller through onDismissRequest instead of the view model.
                Text(
                    text = Strings.cancel(currentLocale),
                    modifier = Modifier.clickable { onDismissRequest() },
                    style = TextStyle(
                        color = Color(0xFF9BA8BA),
                        fontSize = (14 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}
