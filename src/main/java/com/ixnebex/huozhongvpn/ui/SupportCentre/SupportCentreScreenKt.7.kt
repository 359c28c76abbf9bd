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
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.b_2
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ui.Announcement.rememberShimmerBrush
import com.ixnebex.huozhongvpn.ui.Home.BatteryDialogContentLambda
import com.ixnebex.huozhongvpn.ui.Payment.LambdaDispatcher
import com.ixnebex.huozhongvpn.ui.Setting.SettingComposableContent
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.DrawableResources
import org.jetbrains.compose.resources.painterResource as loadPainter
import com.ixnebex.huozhongvpn.ui.LayoutModifiers

@Composable
private fun ticketCardContent(
    isDark: Boolean,
    scale: Float,
    enabled: Boolean,
    controller: NavController,
    ticketsState: State<List<CreateTicketResponse>>,
    languageState: State<String>,
    response: CreateTicketResponse?,
    loadingState: State<Boolean>,
    info: TicketStatusInfo,
    columnScope: ColumnScope,
) {
    val brush = if (isDark) SupportCentreBrushes.supportCentreNormalDark() else SupportCentreBrushes.supportCentreNormal()
    val borderBrush = if (isDark) SupportCentreBrushes.supportCentreNormalDarkBorder() else SupportCentreBrushes.supportCentreNormalBorder()
    // Background and border use the same 14dp shape, so the border follows the filled corners
    // exactly.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush, RoundedCornerShape(14.dp))
            .border(0.5.dp, borderBrush, RoundedCornerShape(14.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = LayoutModifiers.scaledPadding(14f, scale, Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Read once and reused for both the string and the font, so they come from the same
            // language value.
            val currentLanguage = screenLanguage(languageState)
            Text(
                text = Strings.helpCentre2(currentLanguage),
                style = TextStyle(
                    color = SupportCentreColors.textPrimary(isDark),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLanguage)
                ),
                textAlign = TextAlign.Start,
                modifier = Modifier.padding(
                    top = LayoutModifiers.scaledDp(10f, scale).dp,
                    end = LayoutModifiers.scaledDp(60f, scale).dp
                )
            )
            // This spacer and the one after the ticket area both take weight 1, so leftover height
            // is split equally and the ticket area sits midway between title and button.
            Spacer(Modifier.weight(1f))
            // Called before the branches, so it runs on every composition whichever branch is
            // taken. All placeholder boxes, including the button skeleton, share this one brush.
            val shimmer = rememberShimmerBrush(isDark)
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(LayoutModifiers.scaledDp(8f, scale).dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Show the skeleton only while loading with nothing cached yet. Once any ticket is
                // in the list, a refresh keeps showing real content instead of blanking it.
                if (isTicketLoading(loadingState) && ticketsOf(ticketsState).isEmpty()) {
                    // Skeleton ticket card while the ticket list is still loading
                    Box(
                        modifier = LayoutModifiers.scaledSymmetricPadding(
                            16f,
                            scale,
                            LayoutModifiers.clipRounded(Modifier.fillMaxWidth(), 12f)
                                .border(
                                    width = 1.dp,
                                    brush = if (isDark) SupportCentreBrushes.supportCentreTicketDarkBorder() else SupportCentreBrushes.supportCentreTicketBorder(),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .background(SupportCentreColors.ticketCardBackground(isDark)),
                            LayoutModifiers.scaledDp(12f, scale)
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    modifier = LayoutModifiers.clipRounded(
                                        LayoutModifiers.scaledPadded(
                                            LayoutModifiers.scaledWidth(80, scale, Modifier),
                                            10f,
                                            scale
                                        ),
                                        4f
                                    ).background(shimmer)
                                )
                                Spacer(Modifier.weight(1f))
                                Box(
                                    modifier = LayoutModifiers.clipRounded(
                                        LayoutModifiers.scaledPadded(
                                            LayoutModifiers.scaledWidth(52, scale, Modifier),
                                            18f,
                                            scale
                                        ),
                                        8f
                                    ).background(shimmer)
                                )
                            }
                            Spacer(Modifier.height(12.dp * scale))
                            // Covers 65% of the row width, for example 195dp of a 300dp card,
                            // imitating a shorter text line.
                            Box(
                                modifier = LayoutModifiers.clipRounded(
                                    LayoutModifiers.scaledPadded(Modifier.fillMaxWidth(0.65f), 14f, scale),
                                    4f
                                ).background(shimmer)
                            )
                        }
                    }
                } else {
                    val ticket = response
                    // A null response after loading means there is no ticket to show, so the
                    // empty-state card is drawn and it has no click action.
                    if (ticket != null) {
                        // Keyed on the ticket so a different latest ticket gets a new handler
                        // rather than a stale one that still holds the old ticket.
                        val onTicketClick = remember(controller, ticket) { LambdaDispatcher(6, controller, ticket) }
                        // Clip comes before clickable, so the ripple stays inside the 12dp rounded
                        // corners.
                        Surface(
                            modifier = LayoutModifiers.clipRounded(Modifier.fillMaxWidth(), 12f)
                                .border(
                                    width = 1.dp,
                                    brush = if (isDark) SupportCentreBrushes.supportCentreTicketDarkBorder() else SupportCentreBrushes.supportCentreTicketBorder(),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .clickable(onClick = onTicketClick),
                            shape = RoundedCornerShape(12.dp),
                            color = SupportCentreColors.ticketCardBackground(isDark),
                            content = BatteryDialogContentLambda(scale, ticket, isDark, info, languageState)
                        )
                    } else {
                        Surface(
                            modifier = LayoutModifiers.clipRounded(Modifier.fillMaxWidth(), 12f)
                                .border(
                                    width = LayoutModifiers.scaledDp(1f, scale).dp,
                                    brush = if (isDark) SupportCentreBrushes.supportCentreTicketDarkBorder() else SupportCentreBrushes.supportCentreTicketBorder(),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            shape = RoundedCornerShape(12.dp),
                            color = SupportCentreColors.ticketCardBackground(isDark),
                            content = SettingComposableContent(scale, 1, languageState, this, isDark)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // Must use the same condition as the ticket area above, so the card skeleton and the
            // button skeleton always appear and disappear together.
            if (isTicketLoading(loadingState) && ticketsOf(ticketsState).isEmpty()) {
                // Skeleton placeholder for the button
                Box(
                    modifier = LayoutModifiers.clipRounded(
                        LayoutModifiers.scaledPadded(Modifier.fillMaxWidth(), 46f, scale),
                        12f
                    ).background(shimmer)
                )
            } else {
                // Read again here rather than reusing the loading check, since this branch also
                // runs when loading with a non-empty list.
                val hasTickets = ticketsOf(ticketsState).isNotEmpty()
                // With tickets the button uses one brush in both themes. With no tickets the brush
                // follows the dark or light theme.
                val btnBrush =
                    if (hasTickets) SupportCentreBrushes.supportCentreButton() else {
                        if (isDark) SupportCentreBrushes.supportCentreButtonDark() else SupportCentreBrushes.supportCentreButtonLight()
                    }
                // Keyed on the State holder rather than its list, so a change in the tickets alone
                // does not rebuild the click handler. A change in enabled or the controller does.
                val onButtonClick = remember(enabled, controller, ticketsState) { b_2(enabled, controller, ticketsState, 7) }
                // Padding comes after clickable, so the vertical padding is part of the touch area
                // as well as the visible button.
                Box(
                    modifier = LayoutModifiers.clipRounded(
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(btnBrush, RoundedCornerShape(12.dp)),
                        12f
                    )
                        .clickable(onClick = onButtonClick)
                        .padding(vertical = LayoutModifiers.scaledDp(10f, scale).dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(LayoutModifiers.scaledDp(10f, scale).dp)
                    ) {
                        val supportIcon: Painter = loadPainter(DrawableResources.supportIcon)
                        // The same colour is used for the text below, so icon and label always
                        // match.
                        val iconTint = if (hasTickets) SupportCentreColors.buttonIconColor(isDark) else SupportCentreColors.buttonTextColor(isDark)
                        // No content description, because the text beside it already labels the
                        // button.
                        Icon(
                            painter = supportIcon,
                            contentDescription = null,
                            modifier = Modifier.height(18.dp * scale),
                            tint = iconTint
                        )
                        Text(
                            text = Strings.helpCentre5(screenLanguage(languageState)),
                            color = iconTint,
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(screenLanguage(languageState))
                        )
                    }
                }
            }
        }
    }
}
