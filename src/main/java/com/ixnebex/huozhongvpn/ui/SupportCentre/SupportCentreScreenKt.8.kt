package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ui.getCurrentTime
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * The ticket id becomes the path segment after "chatPanel/".
 */
private fun navigateAfterTicketCreated(navController: NavController, response: CreateTicketResponse) {
     navController.navigate("chatPanel/${response.ticketId}")
}

/**
 * Every dp and sp here is multiplied by uiScale. At 1.5f, for example, the 16.sp title becomes
 * 24.sp and the 12.dp vertical padding becomes 18.dp.
 */
@Composable
private fun showTicketResponse(uiScale: Float, response: CreateTicketResponse, isDarkTheme: Boolean, statusInfo: TicketStatusInfo, selectedLocaleState: State<String>) {
     Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp * uiScale, vertical = 12.dp * uiScale),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
         // weight(1f) gives the column all of the row's width.
         Column(
            modifier = androidx.compose.ui.Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                 Text(
                    text = response.updatedAt.getCurrentTime(selectedLocaleState.value),
                    style = TextStyle(
                        fontFamily = getFontForLocale(selectedLocaleState.value),
                        fontWeight = FontWeight.Normal,
                        fontSize = 10.sp * uiScale,
                        color = SupportCentreColors.textSecondary(isDarkTheme)
                    )
                )

                // The spacer takes the leftover width, pushing the status badge to the far end of
                // the row.
                Spacer(modifier = androidx.compose.ui.Modifier.weight(1f))

                 // The clip comes before the background so the badge colour is drawn with rounded
                 // corners. The padding comes after, so the coloured area includes the 4/2 dp
                 // inset. The corner radius stays at 8.dp and does not grow with uiScale.
                 Box(
                    modifier = androidx.compose.ui.Modifier.clip(RoundedCornerShape(8.dp))
                        .background(statusInfo.backgroundColor).align(Alignment.CenterVertically)
                        .padding(horizontal = 4.dp*uiScale, vertical = 2.dp * uiScale),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = statusInfo.text,
                        style = TextStyle(
                            fontFamily = getFontForLocale(selectedLocaleState.value),
                            fontWeight = FontWeight.Medium,
                            fontSize = 10.sp * uiScale,
                            color = statusInfo.textColor,
                            textAlign = TextAlign.Center
                        ),
                        maxLines = 1,
                    )
                 }
             }


             Spacer(modifier = androidx.compose.ui.Modifier.height(12.dp*uiScale))

             // The ticket label is held to one line with an ellipsis. Because the id prefix comes
             // first, a long title loses its end rather than the "#" part.
             Text(
                text = "#${d4.p_2.b1(3, response.ticketId.toString())} ${response.ticketTitle}",
                style = TextStyle(
                    fontFamily = getFontForLocale(selectedLocaleState.value),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp * uiScale,
                    color = SupportCentreColors.textPrimary(isDarkTheme)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
             )

         }

     }

}

/**
 * As a ColumnScope extension this can only be called inside a Column. Its weight(1f) takes the
 * height left over by the parent's other children.
 */
@Composable
private fun ColumnScope.helpCentreSection(
    uiScale: Float,
    isDarkTheme: Boolean,
    selectedLocaleState: State<String>
) {
    Column(
        modifier = androidx.compose.ui.Modifier
            .weight(1f)
            .padding(horizontal = 12.dp * uiScale, vertical = 16.dp * uiScale),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = Strings.helpCentre9(selectedLocaleState.value),
            style = TextStyle(
                fontFamily = getFontForLocale(selectedLocaleState.value),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp * uiScale,
                color = SupportCentreColors.textSecondary(isDarkTheme)
            ),
            textAlign = TextAlign.Center
        )

        // The gap above the divider is 5 dp and the gap below is 4 dp, both scaled.
        Spacer(modifier = androidx.compose.ui.Modifier.height(5.dp*uiScale))

        // Divider
        HorizontalDivider(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            thickness = 1.dp * uiScale,
            color = SupportCentreColors.dividerColor(isDarkTheme)
        )

        Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp*uiScale))

        Text(
            text = Strings.helpCentre10(selectedLocaleState.value),
            style = TextStyle(
                fontFamily = getFontForLocale(selectedLocaleState.value),
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp * uiScale,
                color = SupportCentreColors.textSecondary(isDarkTheme)
            ),
            textAlign = TextAlign.Center
        )
        }

}
