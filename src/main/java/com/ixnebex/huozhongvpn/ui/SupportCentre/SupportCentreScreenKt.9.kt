package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.DrawableResources

// Sends a signed-out user to sign-in; a signed-in user with tickets goes to the chat box list.
private fun navigateToChatBoxOrAuth(
    isLoggedIn: Boolean,
    navController: NavController,
    ticketList: State<List<CreateTicketResponse>>
) {
    // Signed-out users always go to sign-in first, whatever the ticket list holds.
    if (!isLoggedIn) {
        navController.navigate("auth")
    } else {
        // A signed-in user with an empty ticket list gets no navigation and stays on this screen.
        if (ticketList.value.isNotEmpty()) {
            // User is logged in and has tickets - navigate to chat box list
            navController.navigate("chatBoxList?showDialog=false")
        }
    }
}

/**
 * Support card with a title and a button that opens the chat box list.
 */
@Composable
private fun ColumnScope.SupportCardContent(
    isDarkMode: Boolean,
    fontScale: Float,
    navController: NavController,
    selectedLanguage: State<String>
) {
    // Background and border use the same 14dp shape so the gradient fill and the 0.5dp outline
    // share their rounded corners.
    Box(
        modifier = Modifier
            .fillMaxSize()
                    .background(
                        brush = if (isDarkMode) {
                            // Dark and light mode each have their own fill and border brush pair.
                            SupportCentreBrushes.supportCentreNormalDark()
                        } else {
                            SupportCentreBrushes.supportCentreNormal()
                        },
                shape = RoundedCornerShape(14.dp)
            )
            .border(
                width = 0.5.dp,
                brush = if (isDarkMode) {
                    SupportCentreBrushes.supportCentreNormalDarkBorder()
                } else {
                    SupportCentreBrushes.supportCentreNormalBorder()
                },
                shape = RoundedCornerShape(14.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding grows with fontScale, so at 1.5 the 12dp inset becomes 18dp and keeps pace with
        // the scaled text.
        Column(
            modifier = Modifier.padding((12 * fontScale).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Card title, 18sp scaled, aligned to start with end padding
            Text(
                text = Strings.helpCentre3(selectedLanguage.value),
                modifier = Modifier.padding(end = (60 * fontScale).dp),
                style = androidx.compose.ui.text.TextStyle(
                    fontFamily = getFontForLocale(selectedLanguage.value),
                    fontSize = 18.sp * fontScale,
                            color = SupportCentreColors.textPrimary(isDarkMode),
                    fontWeight = FontWeight.SemiBold
                ),
                textAlign = TextAlign.Start
            )

            // Spacer to push button to bottom
            Spacer(modifier = Modifier.weight(1f))

                    // Button that opens the chat box list with the dialog shown
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(
                                brush = SupportCentreBrushes.supportCentreButton(),
                                shape = RoundedCornerShape(10.dp)
                            )
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                // This route passes showDialog=true, while navigateToChatBoxOrAuth
                                // passes false, so only this button asks the chat box list to show
                                // its dialog.
                                navController.navigate("chatBoxList?showDialog=true")
                            }
                            .padding(vertical = (8 * fontScale).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The Row is centred by the Box, so the icon and label stay together in
                        // the middle of the full-width button. Their gap is 8dp times fontScale.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy((8 * fontScale).dp)
                        ) {
                            // Button icon, 18dp scaled height
                            val painter = painterResource(DrawableResources.benefitsIcon.value)
                            // The Text beside it carries the meaning, so the icon has no content
                            // description. It uses the same colour as the label.
                            Icon(
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier.height(18.dp * fontScale),
                                tint = SupportCentreColors.buttonIconColor(isDarkMode)
                            )

                            // Button label, 16sp scaled, bold
                            Text(
                                text = Strings.helpCentre6(selectedLanguage.value),
                                color = SupportCentreColors.buttonIconColor(isDarkMode),
                                fontSize = 16.sp * fontScale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(selectedLanguage.value)
                            )
                        }
                    }
        }
    }
}
