package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.DrawableResources

/*
 * Content of the support centre card: a title and a button that copies the
 * support e-mail address to the clipboard.
 */
@Composable
fun ColumnScope.supportCentreCardContent(
    darkTheme: Boolean,
    scale: Float,
    labelState: State<String>,
    clipboard: ClipboardManager
) {
    val colors = SupportCentreColors
    val strings = Strings
    // Paddings, gaps and font sizes are multiplied by scale, but corner radii and the 0.5 dp
    // border are not, so they stay fixed at any scale.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (darkTheme) {
                    SupportCentreBrushes.supportCentreNormalDark()
                } else {
                    SupportCentreBrushes.supportCentreNormal()
                }, RoundedCornerShape(14.dp)
            )
            .border(
                0.5.dp,
                if (darkTheme) {
                    SupportCentreBrushes.supportCentreNormalDarkBorder()
                } else {
                    SupportCentreBrushes.supportCentreNormalBorder()
                },
                RoundedCornerShape(14.dp)
            )
    ) {
        Column(
            Modifier.padding(12.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // labelState.value picks both the string and the font, and reading it here recomposes
            // the card whenever it changes.
            Text(
                text = strings.helpCentre4(labelState.value),
                modifier = Modifier.padding(end = 60.dp * scale),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = colors.textPrimary(darkTheme),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = labelState.value.getFontForLocale()
                )
            )
            // Takes up the leftover height so the copy button sits at the bottom of the card.
            Spacer(modifier = Modifier.weight(1f))
            // For example, scale 1.5 gives a 12 dp gap between icon and label.
            val itemGap = 8.dp * scale

            // The top padding comes before background, so the gap stays outside the button fill.
            // Clip comes before clickable, so the ripple keeps the rounded shape. The vertical
            // padding comes after clickable, so it is part of the touch area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp * scale)
                    .wrapContentHeight()
                    .background(SupportCentreBrushes.supportCentreButton(), RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .clickable {
                        showToastMessage(strings.copiedEmail(labelState.value))
                        // The copied address is a fixed literal and does not change with
                        // labelState.
                        clipboard.setText(AnnotatedString("service@helpdesk.example"))
                    }
                    .padding(vertical = 8.dp * scale),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(itemGap),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The Text next to the icon labels the button, so the icon has no content
                    // description.
                    Icon(
                        contentDescription = null,

                        painter = painterResource(DrawableResources.mail),

                        modifier = Modifier
                            .height(18.dp * scale),
                        tint = colors.buttonIconColor(isDark = darkTheme)
                    )
                    Text(
                        text = strings.helpCentre7(labelState.value),
                        color = colors.buttonIconColor(isDark = darkTheme),
                        fontFamily = labelState.value.getFontForLocale(),
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
