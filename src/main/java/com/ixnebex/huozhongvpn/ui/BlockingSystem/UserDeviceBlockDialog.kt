/*
 * Shows a modal dialog that the user cannot dismiss, telling them their device is blocked. It
 * contains an image, a localized title and a centered paragraph made of two localized pieces
 * around a highlighted contact line. The locale comes from a LocaleManager taken from the current
 * Koin scope and is collected as state. Reading it during composition means a locale change
 * recomposes the texts with new strings and fonts. A scale factor from a composition local
 * multiplies most sizes, paddings and font sizes, and isDarkTheme picks between two color sets.
 * The dialog reports nothing back and stays on screen while the caller keeps composing it.
 */
package com.ixnebex.huozhongvpn.ui.BlockingSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.device_block_image
import org.koin.compose.currentKoinScope

/**
 * isDarkTheme changes only colors; layout and sizes are the same in both themes.
 */
@Composable
fun UserDeviceBlockDialog(isDarkTheme: Boolean) {
    val koinScope = currentKoinScope()
    // Keying remember on the scope fetches LocaleManager once per scope instead of on every
    // recomposition. A different scope triggers a new lookup.
    val localeManager = remember(koinScope){koinScope.get<LocaleManager>()}
    // The code reads this state's value below, so a new locale from the flow recomposes the title
    // and body with matching strings and fonts.
    val currentLocale = localeManager.currentLocale.collectAsState()
    // The Dialog content lambda captures this value, and every scaled size inside is computed from
    // it.
    val scaleFactor  = LocalScaleFactor.current

    // The dialog cannot be dismissed by the user.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
    ){

        // With a scale factor of 1.5, the padding is 36.dp and the spacing is 24.dp.
        val contentPadding = 24.dp * scaleFactor
        // The radius is not scaled. Clip and border use the same value, so the outline follows the
        // clipped corners.
        val cornerRadius = 10.dp
        val contentSpacing = 16.dp * scaleFactor

        // Clip comes before background, so the fill is rounded. The border is drawn after the fill
        // with the same shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(cornerRadius))
                .background(
                    color = if (isDarkTheme) {
                        Color(0xFF2E2723)
                    } else {
                        Color.White
                    }
                )
                .border(
                    width = 0.5.dp,
                    color = if (isDarkTheme){
                        Color(0xFF453A34)
                    }else{
                        Color(0xFFC4C4C4)
                    },
                    shape = RoundedCornerShape(cornerRadius)
                ),
            contentAlignment = Alignment.TopStart
        ){
            // Padding comes before verticalScroll, so the padding stays fixed while the content
            // scrolls inside it. This matters when scaled content is taller than the window.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(contentPadding)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The column aligns children to Start, so the image centers itself with its own
                // align modifier. It is 200.dp times the scale factor.
                Image(
                    painter = painterResource(Res.drawable.device_block_image),
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier
                        .size(200.dp * scaleFactor)
                        .align(Alignment.CenterHorizontally),
                )

                Spacer(modifier = Modifier.height(8.dp * scaleFactor))

                // The title fills the width so that TextAlign.Center centers it within the whole
                // column.
                Text(
                    text = Strings.banTitle(currentLocale.value),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color =  if (isDarkTheme) {
                                Color(0xFFFFFFFF)
                            } else {
                                Color(0xFF1A1A1A)
                            },
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale.value),
                        textAlign = TextAlign.Center,
                    )
                )

                Spacer(modifier = Modifier.height(contentSpacing))

                // The three spans form one string, so they wrap as a single paragraph. Each span
                // sets its own color, size and font because the Text below passes no TextStyle.
                val annotatedText = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = if (isDarkTheme){
                                Color(0xFFAEAEAE)
                            }else{
                                Color(0xFF868686)
                            },
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )){append(Strings.banContent1(currentLocale.value))}

                    // Only this middle span differs from the others, using a fixed orange in both
                    // themes plus an underline.
                    withStyle(
                        SpanStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value),
                            textDecoration = TextDecoration.Underline
                        )){
                        append("contact@support.example")
                    }

                    // This span repeats the first span's style, so text after the contact line
                    // matches the text before it.
                    withStyle(
                        SpanStyle(
                            color = if (isDarkTheme){
                                Color(0xFFAEAEAE)
                            }else{
                                Color(0xFF868686)
                            },
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )){append(Strings.banContent2(currentLocale.value))}

                }

                // textAlign applies to the whole annotated paragraph, centering every wrapped line
                // across the full width.
                Text(
                    text = annotatedText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
