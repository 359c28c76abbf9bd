/*
 * Draws a full-width header image in a lazy list item and lays a rounded, outlined terms label
 * over its top right corner. Tapping the label navigates to the "referralTnC" route. The label's
 * text and font follow currentLocale.value, and its padding and font size are multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
internal fun LazyItemScope.InviteAndEarnReferralItem(
    imageResource: Painter,
    imagePaddingValues: PaddingValues,
    navController: NavController,
    scale: Float,
    currentLocale: State<String>
) {
    // Box stacks its children, so the label Row is drawn on top of the image rather than below it.
    Box(
        modifier = Modifier.fillParentMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // FillWidth scales the image to the item's width and lets its height follow the aspect
        // ratio; the null description keeps screen readers from announcing it.
        Image(
            painter = imageResource,
            contentDescription = null,
            modifier = Modifier.fillParentMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        // Remembered per navController, so the click lambda keeps its identity across
        // recompositions and is rebuilt only when the controller changes.
        val onReferralTnCClick = remember(navController) {
            { navController.navigate("referralTnC") }
        }

        // Padding comes before the border, so imagePaddingValues moves the label in from the image
        // edge; clip comes before clickable, so the press ripple stays inside the rounded shape.
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(imagePaddingValues)
                .background(Color.Transparent, RoundedCornerShape(18.dp))
                .border(1.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(18.dp))
                .clip(RoundedCornerShape(18.dp))
                .clickable(onClick = onReferralTnCClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = Strings.referralTnC(currentLocale.value),
                modifier = Modifier.padding(horizontal = (20 * scale).dp, vertical = (8 * scale).dp),
                style = TextStyle(
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = (14 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }
    }
}
