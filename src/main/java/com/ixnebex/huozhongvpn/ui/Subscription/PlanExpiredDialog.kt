/*
 * Shows a modal dialog that reports the end of the user's VIP period and offers a route to the
 * subscription plan screen. Role, remaining days, user data and locale come from view-model and
 * locale flows collected as Compose state, so the dialog redraws whenever any of them changes.
 * Every scaled size is multiplied by LocalScaleFactor. Both buttons, the back press and an outside
 * tap all close it through the caller's onDismissRequest, so the caller owns whether the dialog is
 * shown.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.plan_expired

@Composable
fun PlanExpiredDialog(
    onDismissRequest: () -> Unit,
    darkTheme: Boolean,
    userViewModel: UserViewModel,
    navController: NavController
) {
    // The locale manager is resolved from Koin, and its current locale drives every string and
    // font choice below, so switching language updates the open dialog in place.
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    // Padding, spacing, image, button heights and font sizes are multiplied by this factor, while
    // corner radii and the border width stay fixed. For example, at 1.5 the 24 dp padding becomes
    // 36 dp and the 22 sp headline becomes 33 sp.
    val scaleFactor = LocalScaleFactor.current
    // The headline needs both userRole and daysRemaining to be non-null, and the expiry date needs
    // userData. Each part is simply left out while its value is null, and the layout keeps its
    // spacers.
    val userData by userViewModel.userData.collectAsState()
    val userRole by userViewModel.userRole.collectAsState()
    val daysRemaining by userViewModel.daysRemaining.collectAsState()
    val historyViewModel: HistoryViewModel = koinInject()


    // Back press and outside taps are both enabled and call onDismissRequest, the same callback
    // the second button uses.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // Clipping comes before the background so the fill respects the 10 dp rounded corners, and
        // the border is drawn with the same shape so the outline matches the clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(if (darkTheme) Color(0xFF2E2723) else Color.White)
                .border(
                    0.5.dp,
                    if (darkTheme) Color(0xFF453A34) else Color(0xFFC4C4C4),
                    RoundedCornerShape(10.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding is applied outside the scroll container, so the margin stays put while
            // content scrolls. Scrolling keeps the buttons reachable when large scale factors push
            // the content past the dialog's height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding((24 * scaleFactor).dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Image(
                    painter = painterResource(Res.drawable.plan_expired),
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier
                        .size((200 * scaleFactor).dp)
                        .align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
                // Delegated state properties cannot be smart-cast, which is why the non-null
                // assertions follow this check.
                if (daysRemaining != null && userRole != null) {
                    // Strings.vipEndIn builds the localized headline from the role and the
                    // remaining day count.
                    val vipEndInText = Strings.vipEndIn(userRole!!, daysRemaining!!, locale)
                    Text(
                        text = vipEndInText,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            fontSize = (22.sp * scaleFactor),
                            fontWeight = FontWeight.Bold,
                            color = if (darkTheme) Color.White else Color(0xFF1A1A1A),
                            textAlign = TextAlign.Center,
                            fontFamily = getFontForLocale(locale)
                        )
                    )
                }
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
                // The label and the date sit in one centered row, so together they stay centered
                // as a pair, separated by a scaled 3 dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = Strings.expirationDate(locale),
                        style = TextStyle(
                            fontSize = (16.sp * scaleFactor),
                            fontWeight = FontWeight.Normal,
                            color = if (darkTheme) Color.White else Color(0xFF1A1A1A),
                            fontFamily = getFontForLocale(locale)
                        )
                    )
                    Spacer(modifier = Modifier.width((3 * scaleFactor).dp))
                    // Only userData is checked here, so a null membershipExpiry still reaches
                    // formatDate and is turned into timestamp 0, which prints as 01/01/1970.
                    if (userData != null) {
                        Text(
                            text = formatDate(userData?.membershipExpiry),
                            style = TextStyle(
                                fontSize = (16.sp * scaleFactor),
                                fontWeight = FontWeight.Medium,
                                color = Color(0xFFFF2929),
                                fontFamily = getFontForLocale(locale)
                            )
                        )
                    }
                }
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
                // Navigating to the subscriptionPlan route happens first, and then the dismiss
                // callback runs so the caller can hide the dialog.
                Button(
                    onClick = { navController.navigate("subscriptionPlan"); onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(
                        0xFFFF6F00
                    ))
                ) {
                    Text(
                        text = Strings.vipEndButton1(locale),
                        style = TextStyle(
                            fontSize = (18.sp * scaleFactor),
                            fontWeight = FontWeight.SemiBold,
                            color = if (darkTheme) Color(0xFF24201B) else Color.White,
                            fontFamily = getFontForLocale(locale),
                            textAlign = TextAlign.Center
                        )
                    )
                }
                Spacer(modifier = Modifier.height((10 * scaleFactor).dp))
                // This button does nothing beyond dismissing, so it behaves the same as a back
                // press or an outside tap.
                Button(
                    onClick = onDismissRequest,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (darkTheme) Color(0xFF3F342E) else Color(
                            0xFFEBEBEB
                        )
                    )
                ) {
                    Text(
                        text = Strings.vipEndButton2(locale),
                        style = TextStyle(
                            fontSize = (18.sp * scaleFactor),
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(locale),
                            color = if (darkTheme) Color(0xFFAEAEAE) else Color(
                                0xFF868686
                            ),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}

// Formats an epoch-millisecond timestamp as dd/MM/yyyy in Singapore time.
private fun formatDate(timestamp: Long?): String {
    // The input is read as milliseconds since the Unix epoch, and a null value falls back to 0.
    val dateTime = Instant.fromEpochMilliseconds(timestamp ?: 0L)
        .toLocalDateTime(TimeZone.of("Asia/Singapore"))
        .date
    // padStart pads the day and month to two digits, so day 5 and month 3 become "05" and "03".
    // The year is printed as-is.
    val day = dateTime.dayOfMonth.toString().padStart(2, '0')
    val month = dateTime.monthNumber.toString().padStart(2, '0')
    val year = dateTime.year
    return "$day/$month/$year"
}
