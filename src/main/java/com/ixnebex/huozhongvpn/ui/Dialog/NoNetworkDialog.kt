/*
 * Builds a modal dialog telling the user there is no network, with an illustration, a localized
 * title, a description whose embedded link text is drawn in orange, and one action button. The
 * current language comes from an injected LocaleManager and picks both the strings and the font.
 * The visible flag does not show or hide anything here; it only switches between a dark and a
 * light colour palette. Sizes are multiplied by the scale factor read from LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.no_network
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject


/**
 * The Dialog is emitted whenever this composable is called, whatever the value of visible. The
 * caller decides whether it appears by calling it or not. When visible is true it uses a dark
 * surface with light text, and when false a white surface with grey text.
 */
@Composable
fun NoNetworkDialog(
    visible:Boolean,
    onClick: () -> Unit
){
    // The locale is collected as Compose state, so a change of language recomposes the dialog and
    // rebuilds the annotated description with the new text.
    val localeManager: LocaleManager = koinInject()
    val language by localeManager.currentLocale.collectAsState()
    // The scale factor multiplies every padding, spacer height, image bound and font size below.
    // Corner radii and the border width stay fixed.
    val sf = LocalScaleFactor.current
    val desc = Strings.noNetworkDesc(language)
    val annotated: AnnotatedString = buildAnnotatedString {
        // Only this exact substring is styled. The rest of desc keeps the plain text style of the
        // Text that displays it.
        val linkText = "download.example"

        // 找出 linkText 在总文案中的位置
        val linkStartIndex = desc.indexOf(linkText)
        // Every localized noNetworkDesc must contain linkText. Otherwise indexOf returns -1 and
        // desc.take(-1) throws. Only the first occurrence is coloured. For example, with the link
        // at index 6, linkEndIndex is 6 + 16 = 22.
        val linkEndIndex = linkStartIndex + linkText.length

        // 添加链接前的文字
        append(desc.take(linkStartIndex))

        // 添加链接文字并应用样式（橙色）
        withStyle(
            style = SpanStyle(
                color = Color(0xFFFF8C00)
            )
        ) {
            append(linkText)
        }

        // 添加链接后的文字
        if (linkEndIndex < desc.length) {
            // The guard only skips an empty tail. If desc is 22 characters long and the link ends
            // at 22, nothing more is appended.
            append(desc.substring(linkEndIndex))
        }
    }
    // Back press, a tap outside and the button all call the same onClick, so the caller cannot
    // tell which one closed the dialog.
    Dialog(
        onDismissRequest = onClick,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Both the fill colour and the 0.5 dp border colour are chosen by visible, so the two
        // palettes stay consistent.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (visible) Color(0xFF24201B) else Color.White,
            border = BorderStroke(0.5.dp, Color(if (visible) 0xFF453A34 else 0xFFC4C4C4))
        ) {
            // The padding is applied before fillMaxWidth(0.8f). The 24 dp inset therefore sits
            // outside the width fraction, and that fraction applies to the constraints the Dialog
            // gives its content.
            Column(
                modifier = Modifier
                    .padding(24.dp*sf)
                    .fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                //图片、标题和描述
                Column(
                    modifier = Modifier
                        .padding(horizontal = 10.dp * sf),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // heightIn caps the illustration at 180 dp times the scale factor. With
                    // ContentScale.Fit the image shrinks to fit inside that box without being
                    // cropped or stretched.
                    Image(
                        painter = painterResource(Res.drawable.no_network),
                        contentDescription = "Illustration",
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 180.dp * sf),
                        contentScale = ContentScale.Fit
                    )

                    Text(
                        text = Strings.noNetworkTitle(language),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp*sf),
                        style = TextStyle(
                            color = if (visible) Color.White else Color(0xFF424242),
                            fontSize = 22.sp * sf ,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(language),
                        ),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(
                        modifier = Modifier
                            .height(20.dp*sf)
                    )
                    // The orange SpanStyle inside annotated overrides this grey colour for the
                    // link text only. The font, size and weight set here still apply to the whole
                    // string.
                    Text(
                        text = annotated,
                        modifier = Modifier
                            .fillMaxWidth(),
                        style = TextStyle(
                            color = Color(if (visible) 0xFFAEAEAE else 0xFF868686),
                            fontSize = 16.sp * sf,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(language)
                        ),
                        textAlign = TextAlign.Center,

                    )
                    // This trailing spacer sits inside the inner column, so the gap above the
                    // button is 10 dp times the scale factor plus any padding the inner column
                    // adds.
                    Spacer(
                        modifier = Modifier
                            .height(10.dp*sf)
                    )
                }

                //按钮底部对齐
                Button(
                    onClick = onClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 45.dp * sf),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // The button keeps an orange container in both palettes. Its label colour
                    // mirrors the surface colour, dark when visible is true and white when it is
                    // false.
                    Text(
                        text = Strings.noNetworkButton(language),
                        modifier = Modifier
                            .padding(horizontal = 15.dp * sf)
                            .align(Alignment.CenterVertically),
                        style = TextStyle(
                            color = if (visible) Color(0xFF24201B) else Color.White,
                            fontSize = 18.sp * sf,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(language)
                        )
                    )
                }
            }
        }
    }
}
