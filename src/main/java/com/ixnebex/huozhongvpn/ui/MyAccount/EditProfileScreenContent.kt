/*
 * Draws the account settings screen: a back top bar, an account card with the username, the
 * subscription plan and an upgrade button, and a privacy card with email and password rows.
 * EditProfileScreenContent takes all of its inputs as constructor parameters, and its composable
 * invoke builds the whole tree from them. Locale and user data come in as State objects and are
 * read inside invoke, so changes to either recompose the screen. Taps never do the work
 * themselves. They either navigate by route string or set one of three MutableState dialog flags
 * that the caller owns, and no dialog is drawn here.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.YellowFFAE00
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.crown_svip
import huozhongvpn.composeapp.generated.resources.crown_vip
import huozhongvpn.composeapp.generated.resources.ic_verified
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * Holds everything the screen needs, so one instance can be called like a composable function with
 * content(). The scale factor multiplies most sizes and font sizes. For example, scale 1.5 turns a
 * 24.dp spacer into 36.dp and 18.sp text into 27.sp. The 16.dp outer padding, the 10.dp corner
 * radius and the 1.dp divider thickness are not scaled.
 */
internal class EditProfileScreenContent(
    private val scale: Float,
    private val isWideScreen: Boolean,
    private val navController: NavController,
    private val scrollState: ScrollState,
    private val hasNavigatedBackState: MutableState<Boolean>,
    private val currentLocaleState: State<String>,
    private val isLoggedIn: Boolean,
    private val isDarkTheme: Boolean,
    private val userDataState: State<UserInfo?>,
    private val coroutineScope: CoroutineScope,
    private val authService: AuthenticationService,
    private val showLinkEmailDialogState: MutableState<Boolean>,
    private val showDialogState: MutableState<Boolean>,
    private val showVerifyEmailDialogState: MutableState<Boolean>,
) {
    /**
     * Because invoke is an operator, call sites invoke the instance directly. It must be called
     * from a composable context, since it emits UI and reads State.
     */
    @Composable
    operator fun invoke() {
        // Reading the locale through the delegate inside composition subscribes this scope to it.
        // When the locale changes, every Strings lookup and getFontForLocale call below is
        // re-evaluated with the new value.
        val currentLocale by currentLocaleState
        // The user data is null until it is available. Both cards check for null before drawing
        // rows, so a null value leaves them as empty rounded backgrounds under their headings.
        val userData by userDataState

        // Full-size root box that the rest of the screen fills.
        Box(modifier = Modifier.fillMaxSize()) {
            // The outer column stacks the top bar above the scrolling content. On iOS it reserves
            // scaled bottom space, and elsewhere it adds nothing.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (Platform.isIOS) {
                            // Fixed bottom gap applied on iOS only. At scale 1.0 it is 30.dp, and
                            // at scale 1.2 it is 36.dp.
                            Modifier.padding(bottom = 30.dp * scale)
                        } else {
                            Modifier
                        }
                    )
            ) {
                // The top bar sits outside the scroll container, so it stays fixed while the
                // content below scrolls. Its title is the localized account-setting string.
                TopBarBack(navController, isDarkTheme, currentLocale, Strings.accountSetting(currentLocale))

                // The 16.dp padding comes before verticalScroll, so it insets the scrolling
                // viewport rather than scrolling away with the content. The scroll position lives
                // in the ScrollState passed in by the caller, so it survives as long as the caller
                // keeps that object.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // Holds both sections. The navigation-bar inset is added only when the
                    // platform is not iOS and the user is not logged in. On iOS the outer column
                    // already adds its own bottom padding.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(
                                if (!Platform.isIOS && !isLoggedIn) Modifier.navigationBarsPadding() else Modifier
                            ),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // Top gap of 24.dp times scale before the account heading.
                        Spacer(modifier = Modifier.height(24.dp * scale))

                        // Section heading for the account card. It uses SemiBold weight where the
                        // rows below use Medium, and it turns white in dark theme.
                        Text(
                            Strings.account(currentLocale),
                            style = TextStyle(
                                color = if (isDarkTheme) Color.White else Color.Black,
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale),
                            )
                        )
                        Spacer(modifier = Modifier.height(14.dp * scale))

                        // Rounded card surface. Its dark-theme color is a fixed dark gray and its
                        // light-theme color is white, and the same pair is repeated on the privacy
                        // card below.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isDarkTheme) Color(0xFF2A2A2A) else Color.White)
                        ){

                            // Inner padding is applied as two separate calls, 20.dp horizontal and
                            // 18.dp vertical, each multiplied by scale.
                            Column(modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 20.dp * scale)
                                .padding(vertical = 18.dp * scale),
                                verticalArrangement = Arrangement.Top
                            ){
                                // The delegated userData cannot be smart-cast, so it is copied
                                // into a local val. That lets the null check below narrow user to
                                // non-null for every row in this card.
                                val user = userData

                                // When there is no user, nothing is drawn inside the card,
                                // including the plan and upgrade button.
                                if (user != null) {
                                    // Username row. SpaceBetween pushes the label to the left edge
                                    // and the value to the right edge.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 16.dp * scale),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Text(
                                            Strings.username(currentLocale),
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color.White else Color.Black,
                                                fontSize = 18.sp * scale,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale),
                                            )
                                        )

                                        // The username is shown as-is in the accent orange that is
                                        // also used for SVIP and the upgrade button.
                                        Text(
                                            user.username,
                                            style = TextStyle(
                                                color = Color(0xFFFF6F00),
                                                fontSize = 18.sp * scale,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale),
                                            )
                                        )
                                    }

                                    // Scaled gaps of 12.dp on both sides of the divider separate
                                    // the username row from the plan row.
                                    Spacer(modifier = Modifier.height(12.dp * scale))

                                    // Divider with a fixed light color that does not change in
                                    // dark theme.
                                    HorizontalDivider(
                                        thickness = 1.dp,
                                        color = Color(0xFFEBE4E4)
                                    )

                                    //订阅

                                    Spacer(modifier = Modifier.height(12.dp * scale))

                                    // Plan row. The two padding calls add up, giving 16.dp on top
                                    // and 20.dp at the bottom before scaling.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = 4.dp * scale)
                                            .padding(vertical = 16.dp * scale),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Text(
                                            Strings.subscriptionPlan(currentLocale),
                                            style = TextStyle(
                                                color = if (isDarkTheme) Color.White else Color.Black,
                                                fontSize = 18.sp * scale,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = getFontForLocale(currentLocale),
                                            )
                                        )

                                        // Inner row that keeps the optional crown icon and the
                                        // plan label vertically centered together on the right.
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // 皇冠图标（只在VIP或SVIP显示）
                                            if (user.role != "FREE") {
                                                // This icon appears only for roles other than
                                                // "FREE". "VIP" picks the VIP crown with the yellow
                                                // tint, and every other role picks the SVIP crown
                                                // with the orange tint. The label below maps only
                                                // "VIP" and "SVIP" to their own strings, and every
                                                // other value to the FREE string in gray. So a role
                                                // outside those three shows the SVIP crown next to
                                                // the FREE label.
                                                Icon(
                                                    painter = painterResource(
                                                        if (user.role == "VIP") Res.drawable.crown_vip
                                                        else Res.drawable.crown_svip // SVIP
                                                    ),
                                                    contentDescription = if (user.role == "VIP") "VIP" else "SVIP",
                                                    modifier = Modifier.padding(end = 4.dp * scale)
                                                        .size(24.dp * scale),
                                                    tint = if (user.role == "VIP") YellowFFAE00
                                                    else Color(0xFFFF6F00) // SVIP颜色
                                                )
                                            }

                                            // 文字
                                            Text(
                                                when (user.role) {
                                                    "VIP" -> Strings.VIP(currentLocale)
                                                    "SVIP" -> Strings.SVIP(currentLocale)
                                                    else -> Strings.FREE(currentLocale)
                                                },
                                                style = TextStyle(
                                                    color = when (user.role) {
                                                        "VIP" -> YellowFFAE00
                                                        "SVIP" -> Color(0xFFFF6F00)
                                                        else -> Color(0xFF4D4D4D)
                                                    },
                                                    fontSize = 18.sp * scale,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = getFontForLocale(currentLocale),
                                                )
                                            )
                                        }
                                    }

                                    // Row that holds the full-width plan button under the plan
                                    // information.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 18.dp * scale),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ){
                                        // Every role navigates to the "share" route. Only the
                                        // label differs, so a label change does not change where
                                        // the button goes.
                                        Button(
                                            onClick = {
                                                navController.navigate("share")
                                            },
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .height(50.dp * scale),
                                            shape = CircleShape,
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = Color(0xFFFF6F00),
                                                contentColor = Color.White,
                                            ),
                                        ) {
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                // "FREE" and "VIP" both show the upgrade text. Any
                                                // other role, including "SVIP", shows the
                                                // current-plan title instead.
                                                Text(
                                                    when (user.role) {
                                                        "FREE" -> Strings.oneKeyUpgrade(currentLocale)
                                                        "VIP"  -> Strings.oneKeyUpgrade(currentLocale)
                                                        else   -> Strings.currentPlanTitle(currentLocale)
                                                    },
                                                    fontFamily = getFontForLocale(currentLocale),
                                                    fontSize = 18.sp * scale,
                                                    fontWeight = FontWeight.Medium,
                                                    modifier = Modifier.padding(start = 0.dp)
                                                )
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        //隐私政策
                        Spacer(modifier = Modifier.height(16.dp * scale))

                        // Privacy section, placed outside the account card. Its heading and
                        // description show even when the user data is null.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp * scale),
                            verticalArrangement = Arrangement.Top,
                        ){
                            // Heading that matches the account heading's style.
                            Text(
                                Strings.privacy(currentLocale),
                                style = TextStyle(
                                    color = if (isDarkTheme) Color.White else Color.Black,
                                    fontSize = 18.sp * scale,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(currentLocale),
                                )
                            )
                            Spacer(modifier = Modifier.height(12.dp * scale))
                            // Description text in a medium gray on light theme and in white on
                            // dark theme.
                            Text(
                                Strings.privacyDescription(currentLocale),
                                style = TextStyle(
                                    color = if (isDarkTheme) Color.White else Color(0xFF7F7F7F),
                                    fontSize = 18.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale),
                                )
                            )

                            // Gap before the rounded list that holds the email and password rows.
                            Spacer(modifier = Modifier.height(12.dp * scale))

                            //隐私政策列表
                            Box(modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isDarkTheme) Color(0xFF2A2A2A) else Color.White)
                            ){
                                // Same local copy as in the account card, so the smart cast works
                                // inside this separate card.
                                val user = userData

                                // With no user, the email and password rows, including the
                                // change-password link, are not shown.
                                if (user != null) {
                                    // The column has the same padding as the account card's
                                    // column, so both cards line up.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(horizontal = 20.dp * scale)
                                            .padding(vertical = 18.dp * scale),
                                        verticalArrangement = Arrangement.Top,
                                    ){
                                        //邮箱管理区域
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = 4.dp * scale)
                                                .padding(vertical = 16.dp * scale),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.Top
                                        ){
                                            // Email display
                                            Column(
                                                verticalArrangement = Arrangement.Center,
                                            ){
                                                // Left column of the email row. With an email
                                                // present, it shows a status label above the
                                                // address. Without one, it shows only the plain
                                                // email label.
                                                if (user.email != null) {
                                                    Row(
                                                        verticalAlignment = Alignment.CenterVertically
                                                    ) {

                                                        // A verified email gets a green check icon and the
                                                        // linked-email label in the same green. An
                                                        // unverified email falls back to the plain email
                                                        // label.
                                                        if (user.isVerified) {
                                                            Icon(
                                                                painter = painterResource(Res.drawable.ic_verified),
                                                                contentDescription = "Email Verified",
                                                                modifier = Modifier.padding(end = 4.dp * scale)
                                                                    .size(26.dp * scale),
                                                                tint = Color(0xFF4C9824)
                                                            )
                                                            // Green label that marks the email as linked and
                                                            // verified.
                                                            Text(
                                                                Strings.linkedEmail(currentLocale),
                                                                style = TextStyle(
                                                                    color = Color(0xFF4C9824),
                                                                    fontSize = 18.sp * scale,
                                                                    fontWeight = FontWeight.Medium,
                                                                    fontFamily = getFontForLocale(currentLocale),
                                                                )
                                                            )
                                                        } else {
                                                            // Label for an email that is present but unverified,
                                                            // in the same style as the other row labels.
                                                            Text(
                                                                Strings.email(currentLocale),
                                                                style = TextStyle(
                                                                    color = if (isDarkTheme) Color.White else Color.Black,
                                                                    fontSize = 18.sp * scale,
                                                                    fontWeight = FontWeight.Medium,
                                                                    fontFamily = getFontForLocale(currentLocale),
                                                                )
                                                            )
                                                        }
                                                    }
                                                    // Shows the address itself with no locale font set.
                                                    // It uses the default font family, unlike the
                                                    // localized labels.
                                                    Text(
                                                        user.email,
                                                        style = TextStyle(
                                                            color = if (isDarkTheme) Color.White else Color(0xFF858585),
                                                            fontSize = 18.sp * scale,
                                                            fontWeight = FontWeight.Normal,
                                                        )
                                                    )
                                                } else {
                                                    // Label shown when the user has no email, with the
                                                    // link action placed on the right.
                                                    Text(
                                                        Strings.email(currentLocale),
                                                        style = TextStyle(
                                                            color = if (isDarkTheme) Color.White else Color.Black,
                                                            fontSize = 18.sp * scale,
                                                            fontWeight = FontWeight.Medium,
                                                            fontFamily = getFontForLocale(currentLocale),
                                                        )
                                                    )
                                                }
                                            }

                                            // The right-hand action depends on the email state,
                                            // and the three cases cannot overlap. With no email it
                                            // shows link, with an unverified email it shows
                                            // verify, and with a verified email it shows change.
                                            // If email is null but isVerified is true, no action
                                            // is shown.
                                            if (user.email == null && !user.isVerified) {
                                                // Link action shown only when there is no email and
                                                // the email is not verified. It is drawn as
                                                // clickable text rather than a button.
                                                Text(
                                                    text = Strings.linkToEarnRewards(currentLocale),
                                                    modifier = Modifier.clickable {
                                                        // The check runs inside a coroutine launched on the
                                                        // caller's scope. The click handler only starts it,
                                                        // and the flag is set when the coroutine runs.
                                                        coroutineScope.launch {
                                                            // Both the isLoggedIn flag given to this class and
                                                            // authService.isUserLoggedIn() must be true to open
                                                            // the link-email dialog. If either one is false, the
                                                            // general dialog flag is raised instead.
                                                            if (isLoggedIn && authService.isUserLoggedIn()) {
                                                                showLinkEmailDialogState.value = true
                                                            } else {
                                                                // Sets the caller-owned general dialog flag. This
                                                                // class never resets it.
                                                                showDialogState.value = true
                                                            }
                                                        }
                                                    },
                                                    style = TextStyle(
                                                        color = if (isDarkTheme) Color.White else Color(0xFF858585),
                                                        fontSize = 18.sp * scale,
                                                        fontWeight = FontWeight.Normal,
                                                        fontFamily = getFontForLocale(currentLocale),
                                                    )
                                                )
                                            }

                                            // Verify action for an email that is present but
                                            // unverified. It is styled in its own orange and does
                                            // not change with the theme.
                                            if (user.email != null && !user.isVerified) {
                                                // Only raises the verify-email dialog flag. It does
                                                // not check login state first, unlike the link
                                                // action.
                                                Text(
                                                    text = Strings.verifyEmail(currentLocale),
                                                    modifier = Modifier.clickable { showVerifyEmailDialogState.value = true },
                                                    style = TextStyle(
                                                        color = Color(0xFFF58911),
                                                        fontSize = 18.sp * scale,
                                                        fontWeight = FontWeight.Normal,
                                                        fontFamily = getFontForLocale(currentLocale),
                                                    )
                                                )
                                            }

                                            // Change action for a verified email.
                                            if (user.email != null && user.isVerified) {
                                                // Reuses the link-email dialog flag, so changing a
                                                // verified email opens the same dialog as linking
                                                // one. It does not check login state first.
                                                Text(
                                                    text = Strings.change(currentLocale),
                                                    modifier = Modifier.clickable { showLinkEmailDialogState.value = true },
                                                    style = TextStyle(
                                                        color = if (isDarkTheme) Color.White else Color(0xFF858585),
                                                        fontSize = 18.sp * scale,
                                                        fontWeight = FontWeight.Normal,
                                                        fontFamily = getFontForLocale(currentLocale),
                                                    )
                                                )
                                            }
                                        }

                                        // Scaled gaps of 12.dp on both sides of the divider
                                        // separate the email row from the password row.
                                        Spacer(modifier = Modifier.height(12.dp * scale))

                                        //密码区域
                                        HorizontalDivider(
                                            thickness = 1.dp,
                                            color = Color(0xFFEBE4E4)
                                        )

                                        // Gap after the divider before the password row.
                                        Spacer(modifier = Modifier.height(12.dp * scale))
                                        //密码更换区域
                                        Row(modifier = Modifier.fillMaxWidth()
                                            .padding(vertical = 16.dp * scale),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.Top
                                        ){
                                            // Left column with the password label above a masked
                                            // placeholder.
                                            Column(
                                                verticalArrangement = Arrangement.Center
                                            ){
                                                Text(
                                                    Strings.password(currentLocale),
                                                    style = TextStyle(
                                                        color = if (isDarkTheme) Color.White else Color.Black,
                                                        fontSize = 18.sp * scale,
                                                        fontWeight = FontWeight.Medium,
                                                        fontFamily = getFontForLocale(currentLocale),
                                                    )
                                                )

                                                // A fixed run of dots, not derived from the user
                                                // data. Its length does not reflect the real
                                                // password.
                                                Text(
                                                    text = "...............",
                                                    style = TextStyle(
                                                        color = if (isDarkTheme) Color.White else Color(0xFF858585),
                                                        fontSize = 18.sp * scale,
                                                        fontWeight = FontWeight.Medium,
                                                    )
                                                )
                                            }
                                            // Navigates to the "changePassword" route directly.
                                            // Unlike the email actions, it does not go through a
                                            // dialog flag or a login check.
                                            Text(
                                                Strings.change(currentLocale),
                                                modifier = Modifier.clickable { navController.navigate("changePassword") },
                                                style = TextStyle(
                                                    color = if (isDarkTheme) Color.White else Color(0xFF858585),
                                                    fontSize = 18.sp * scale,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale),
                                                )
                                            )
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
}
