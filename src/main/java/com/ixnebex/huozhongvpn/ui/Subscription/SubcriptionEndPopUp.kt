/*
 * Renders two Compose UI pieces and a price formatter. One is a selectable subscription-plan card
 * with a savings badge; the other is a dialog shown when a subscription has ended, offering a
 * refer button and a dismiss link. Both scale their sizes by the factor read from LocalScaleFactor
 * and draw text in the font chosen by fontForLocale for the current locale. The card shows its
 * prices through toFixed2, and the dialog reads the locale from a LocaleManager obtained through
 * Koin, so both react when that locale changes.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.fontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.plan_expired

/**
 * Draws one plan option whose border turns orange when isSelected and grey otherwise. The caller
 * owns selection state and flips it through onClick, and currentLocale is passed in rather than
 * read from LocaleManager.
 */
@Composable
fun SubscriptionCard(
    plan: Int,
    price: Double,
    beforeDis: Double,
    amountPerMonth: Double,
    savePercent: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    currentLocale: String
) {
    // Dp and sp sizes below are multiplied by this factor, but the corner radii stay fixed.
    val scaleFactor = LocalScaleFactor.current
    val borderColor = if (isSelected) Color(0xFFFF6F00) else Color(0xFF9BA8BA)

    // The outer Box is the click target and also hosts the badge. Its 10dp top padding leaves room
    // above the bordered card, because the badge is later shifted 12dp upward to sit across the
    // card's top edge.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 10.dp * scaleFactor)
        .clickable { onClick() }) {

        // Border first, then padding, so the 20dp inner gap sits inside the drawn outline rather
        // than outside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp * scaleFactor, borderColor, RoundedCornerShape(8.dp))
                .padding(20.dp * scaleFactor)
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Plan details on the left, monthly price on the right
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Left column: the plan title built from the plan number and the localized
                    // months word, then a secondary price line.
                    Column {
                        Text(
                            "SVIP - ${plan} ${Strings.months(locale = currentLocale)}",
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Bold,
                                fontFamily = currentLocale.fontForLocale
                            )
                        )

                        Spacer(Modifier.height(6.dp * scaleFactor))

                        // beforeDis is drawn struck through as the pre-discount figure, followed
                        // by amountPerMonth labelled with the localized year word, exactly as the
                        // code pairs them.
                        Row (verticalAlignment = Alignment.CenterVertically){
                            Text(
                                text = "¥ ${beforeDis.toFixed2()}",
                                textDecoration = TextDecoration.LineThrough,
                                style = TextStyle(
                                    color = Color(0xFFA3A3A3),
                                    fontSize = 12.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = currentLocale.fontForLocale
                                )
                            )
                    Spacer(Modifier.width(4.dp * scaleFactor))

                            // Every amount passes through toFixed2, so it always shows two
                            // decimals that are cut off, not rounded.
                            Text(
                                text = "¥ ${amountPerMonth.toFixed2()} /${Strings.year(locale = currentLocale)}",
                                style = TextStyle(
                                    color = Color(0xFFA3A3A3),
                                    fontSize = 12.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = currentLocale.fontForLocale
                                )
                            )
                        }
                    }

                    // The price argument is the prominent orange figure on the right, labelled per
                    // month.
                    Text(
                        "¥${price.toFixed2()}/${Strings.month(locale = currentLocale)}",
                        style = TextStyle(
                            color = Color(0xFFFF5F00),
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Bold,
                            fontFamily = currentLocale.fontForLocale),

                        )
                }

            }
        }

        // Savings badge overlapping the card's top edge (scaled position)
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = 20.dp * scaleFactor, y = -12.dp * scaleFactor)
                .background(Color(0xFFFF6600), RoundedCornerShape(6.dp))
                .padding(horizontal = 16.dp * scaleFactor, vertical = 6.dp * scaleFactor)
        ) {
            // savePercent is printed as given. For example, 30 gives the localized save word
            // followed by "30%"; no range check is done.
            val saveText = "${Strings.save2(locale = currentLocale)} $savePercent%"

            Text(
                text = saveText,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp * scaleFactor,
                    fontWeight = FontWeight.Medium,
                    fontFamily = currentLocale.fontForLocale),
            )
        }
    }
}
/**
 * Shows the subscription-ended dialog. onReferClick runs from the orange button, and onCloseClick
 * runs from back press, an outside tap, or the "maybe later" text.
 */
@Composable
fun SubscriptionEndPopUp(
    isDarkTheme: Boolean,
    onProceedClick: () -> Unit,
    onReferClick: () -> Unit,
    onCloseClick: () -> Unit,

) {

    // The LocaleManager comes from the Koin container, so one must be registered there before this
    // composable runs.
    val lm : LocaleManager = koinInject()
    // Collecting the flow as state makes every localized string and font below recompose when the
    // locale changes.
    val currentLocale by lm.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    // Both dismiss flags route to onDismissRequest, so closing by back or outside tap acts the
    // same as tapping "maybe later".
    Dialog(
        onDismissRequest = onCloseClick,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The rounded clip comes before the background so the fill follows the 10dp corners, dark
        // grey in dark theme and white otherwise.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(if (isDarkTheme) Color(0xFF424242) else Color.White)
        ) {
            // The outer column holds the inner content block plus the button and "maybe later"
            // link. Its 24dp padding frames everything, while the inner column adds another 10dp
            // only around the title, image and message.
            Column(
                modifier = Modifier
                    .padding(24.dp* scale),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
            Column(
                modifier = Modifier
                    .padding(10.dp* scale),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The Row holds just the centred title. fillMaxWidth on the Text is what centres
                // it, since the Row sets no horizontal arrangement.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Title

                        Text(
                        Strings.subscriptionEnd4(locale = currentLocale),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color(0xFFFF6F00),
                                fontSize = 24.sp* scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = currentLocale.fontForLocale
                            )
                        )
                }

                // Illustration
                val painter = painterResource(Res.drawable.plan_expired)

                // Height is capped at 300dp times scale, and Fit keeps the aspect ratio, so a tall
                // image shrinks inside that cap instead of being cropped.
                Image(
                    painter = painter,
                    contentDescription = "Illustration",
                    modifier = Modifier
                        .fillMaxWidth()   // fill the available width
                        .heightIn(max = 300.dp*scale),
                    contentScale = ContentScale.Fit
                )


                // The message is three spans appended in order, each with the same size and font.
                // Only their colours change, and the colours depend on both locale and theme.
                Text(
                    text = buildAnnotatedString {

                        withStyle(
                            SpanStyle(
                                color = if (isDarkTheme) Color.White else Color.Black,
                                fontSize = 16.sp* scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = currentLocale.fontForLocale
                            )
                        ) {
                            append(Strings.subscriptionEnd5(locale = currentLocale))
                        }

                        // For locale "en" this middle span is the orange highlight. For every
                        // other locale it uses the plain theme colour.
                        withStyle(
                            SpanStyle(
                                color = when (currentLocale) {
                                    "en" -> Color(0xFFFF6F00)
                                    else -> if(isDarkTheme) Color.White else Color.Black
                                },
                                fontSize = 16.sp* scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = currentLocale.fontForLocale
                            )
                        ) {
                            append(Strings.subscriptionEnd6(locale = currentLocale))
                        }
                        // This mirrors the span above. For "en" the last span is plain, and for
                        // any other locale it is the orange one, so exactly one of the two is
                        // highlighted.
                        withStyle(
                            SpanStyle(
                                color = when (currentLocale) {
                                    "en" -> if(isDarkTheme) Color.White else Color.Black
                                    else -> Color(0xFFFF6F00)
                                },

                                fontSize = 16.sp* scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = currentLocale.fontForLocale
                            )
                        ) {
                            append(Strings.subscriptionEnd7(locale = currentLocale))
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,

                )

                // This gap belongs to the inner column, so it separates the message from the refer
                // button below.
                Spacer(modifier = Modifier.height(20.dp* scale))
            }

            // Refer button
            Button(
                onClick = onReferClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp* scale),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF6F00)
                )
            ) {
                Text(Strings.referNow(locale = currentLocale),
                    modifier = Modifier
                        .padding(horizontal = 15.dp * scale)
                        .align(Alignment.CenterVertically),

                    style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp* scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = currentLocale.fontForLocale))
            }

                // Spacing between the refer button and the "maybe later" link.
                Spacer(modifier = Modifier.height(14.dp* scale))

            // Maybe Later
            Text(
                text = Strings.maybeLater(locale = currentLocale),
                modifier = Modifier
                    .clickable { onCloseClick() }
                    .align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = Color(0xFF9BA8BA),
                    fontSize = 14.sp* scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = currentLocale.fontForLocale
                )
            )
        }
        }
    }
}
/**
 * Formats a Double with exactly two decimals by truncating toward zero, not rounding. For example,
 * 7.0625 becomes 706 hundredths, giving "7.06".
 */
fun Double.toFixed2(): String{
    // Integer division of the hundredths count gives the whole part. For example, 4.25 gives 425 /
    // 100 = 4.
    val intPart= (this*100).toInt()/100
    // The remainder gives the cents. For 4.25 that is 425 % 100 = 25.
    val decPart= (this*100).toInt()%100
    // padStart keeps single-digit cents two wide, so 6 becomes "06", as in "7.06".
    return "$intPart.${decPart.toString().padStart(2, '0')}"
}
