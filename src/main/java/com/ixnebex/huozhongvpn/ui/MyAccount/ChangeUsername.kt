/*
 * Shows a modal dialog that asks the user to confirm a username change, with an image, a localized
 * title and description, a submit button and a "maybe later" link. The locale comes from an
 * injected LocaleManager and is collected as state, so every text and font recomposes when it
 * changes. All sizes are multiplied by the ambient scale factor. The dialog performs no change
 * itself: the button only calls onSubmit and never onDismissRequest, so the caller decides whether
 * the dialog closes after submitting.
 */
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.confirm_update
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Stateless apart from the locale. Visibility is controlled by the caller, which must stop calling
 * this composable to close the dialog.
 */
@Composable
fun ChangeUsername(
    isDarkMode: Boolean,
    onDismissRequest: () -> Unit,
    onSubmit:()->Unit
) {
    // koinInject resolves the LocaleManager from the Koin container. The next line subscribes to
    // its currentLocale flow so that a locale switch recomposes the dialog.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every size below is scaled by this value. For example, with 1.5 the column padding becomes
    // 24 * 1.5 = 36dp and the title becomes 36sp. The outer 10dp padding and the 8dp button corner
    // are not scaled.
    val scaleFactor = LocalScaleFactor.current

    // A back press, a tap outside the dialog and the "maybe later" text all route to the same
    // onDismissRequest callback.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // Padding is applied before the background, so the 10dp margin stays uncoloured and the
        // black or white fill covers only the inner area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkMode) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The scaled inner padding separates the content from the edge of the coloured box.
            Column(
                modifier = Modifier.padding((24 * scaleFactor).dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The image is loaded through Compose resources and drawn at full width.
                // ContentScale.Fit keeps its aspect ratio, so its height follows the width.
                val confirmDeleteLottie = painterResource(Res.drawable.confirm_update)
                // Confirmation image - center
                Image(
                    painter = confirmDeleteLottie,
                    contentDescription = "Confirm Update",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
                // Title Text
                Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Text fills the row's width, so TextAlign.Center centres the title even
                    // though the Row arranges its children from the start.
                    Text(
                        text = Strings.changeUsername(currentLocale),
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = Color(0xFFFF6F00), // Orange color
                            fontSize = (24 * scaleFactor).sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                // The scaled gap between the title and the description.
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
                // Description Text
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The text colour is the inverse of the box background so it stays readable in
                    // both modes.
                    Text(
                        text = Strings.confirmChangeUsername(currentLocale),
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = if (isDarkMode) Color.White else Color.Black,
                            fontSize = (18 * scaleFactor).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        ),
                        textAlign = TextAlign.Center
                    )
                }

                // The larger scaled gap sets the button apart from the text above it.
                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

                // Submit Button (orange background with white text)
                Button(
                    onClick = onSubmit,
                    modifier = Modifier.fillMaxWidth().height((48 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6200)
                    )
                ) {
                    // The button colours are fixed, white on orange, and do not follow isDarkMode.
                    Text(
                        text = Strings.submit(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (12 * scaleFactor).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }


                // The "maybe later" text is not full width, so it is centred by the Column's
                // CenterHorizontally alignment. Its clickable area covers only the text itself.
                Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
                // Maybe Later text, dismisses the dialog
                Text(
                    text = Strings.maybeLater(currentLocale),
                    modifier = Modifier.clickable { onDismissRequest() },
                    style = TextStyle(
                        color = Color(0xFF9BA8BA),
                        fontSize = (12* scaleFactor).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}
