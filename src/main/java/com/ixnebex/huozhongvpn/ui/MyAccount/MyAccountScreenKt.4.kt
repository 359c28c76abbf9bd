package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.RenewUpgradeButton
import com.ixnebex.huozhongvpn.ui.convertToDate
import com.ixnebex.huozhongvpn.ui.identifyUserRoleCard
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

@Composable
fun RadialButtonWithText(painter: Painter, text: String, selected: Boolean, onClick: () -> Unit) {
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(54.dp * scaleFactor)
                .padding(16.dp)
                .background(
                    brush = Brush.radialGradient(
                        Pair(0.01f, Color(0xFFFFF8C5)),
                        Pair(0.68f, Color(0xFFFFE1C7)),
                        center = Offset(15f, 10f),
                        radius = 60f
                    )
                )
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painter,
                contentDescription = text,
                modifier = Modifier.size(30.dp * scaleFactor)
            )
        }

        Spacer(modifier = Modifier.height(12.dp * scaleFactor))

        val fontFamily = getFontForLocale(locale)
        Text(
            fontFamily = fontFamily,
            text = text,
            color = if (selected) Color.White else Color(0xFF1A1A1A),
            fontSize = 18.sp * scaleFactor,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun RoleCard(
    text: String?,
    selected: Boolean,
    userViewModel: UserViewModel,
    navController: NavController,
    screenSize: String,
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel
) {
    val localeManager: LocaleManager = koinInject()
    val locale by localeManager.currentLocale.collectAsState()
    val userData by userViewModel.userData.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    val isExpiredRole by expiredRoleAlertViewModel.hasExpiredRoleBanner.collectAsState()
    Box {
        val roleCard = identifyUserRoleCard(text, locale, selected, screenSize, isExpiredRole)
        val userInfo = userData
        var expiry = convertToDate(userInfo?.membershipExpiry)
        val days by userViewModel.daysRemaining.collectAsState()
        // Only "small" and the default sizes scale with scaleFactor. "medium" keeps a fixed 28dp.
        // Any unknown screenSize falls into the large branch.
        var paddingTopButton = when (screenSize) {
            "small" -> 38.dp * scaleFactor
            "medium" -> 28.dp
            else -> 42.dp * scaleFactor
        }
        // Card widths are fixed dp per size and ignore scaleFactor.
        Image(
            painter = painterResource(roleCard),
            contentDescription = "Role Card",
            modifier = when (screenSize) {
                "small" -> Modifier.width(406.dp)
                "medium" -> Modifier.width(724.45.dp)  // Medium size
                else -> Modifier.width(878.dp)  // Large size
            }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
                .padding(
                    horizontal = 10.dp * scaleFactor,
                    vertical = paddingTopButton
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An expired plan takes priority over the expiry date. The date shows only for VIP or
            // SVIP once user data has loaded. Every other role gets an empty label.
            val label = when {
                isExpiredRole -> Strings.planExpired(locale)
                userInfo != null && (text == "VIP" || text == "SVIP") -> Strings.expiry(locale, expiry)
                else -> ""
            }
            val fontFamily = getFontForLocale(locale)
            Text(
                fontFamily = fontFamily,
                text = label,
                // Highlight memberships with 0 to 3 days left
                color = when {
                    // Expired plans stay white even when days is in 0..3.
                    isExpiredRole -> Color.White
                    // A null days counts as 0, so VIP/SVIP text turns red before the count
                    // arrives. For example, days = 3 is red and days = 4 is white.
                    text == "VIP" || text == "SVIP" -> if ((days ?: 0) in 0..3) {
                        Color(0xFFC22400)
                    } else Color.White

                    else -> Color.White
                },
                fontSize = 16.sp * scaleFactor,
                fontWeight = FontWeight.Medium
            )

            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .clip(CircleShape)
                    .clickable{
                        openRolePage(navController)
                    },
            ) {
                RenewUpgradeButton(
                    roleName = text,
                    screenSize = screenSize,
                    locale = locale,
                    daysRemaining = days ?: 4,
                    isExpiredRole = isExpiredRole,
                )
            }
        }
    }
}
