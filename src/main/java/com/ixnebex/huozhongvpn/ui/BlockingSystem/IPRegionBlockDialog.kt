/*
 * Shows a modal dialog with an image and a localized "service not supported" heading. The user
 * cannot close it with the back button, a tap outside or the dismiss callback, so it stays until
 * the caller stops composing it. The injected LocaleManager supplies the current locale, which
 * picks both the text and its font. LocalScaleFactor scales the padding, image size and font size,
 * and isDark picks the colour set.
 */
package com.ixnebex.huozhongvpn.ui.BlockingSystem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.painterResource
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ip_region_block

/**
 * Callers control visibility only by whether they call this composable, since it takes no close
 * callback.
 */
@Composable
fun IPRegionBlockDialog(
    isDark: Boolean,
){
    //获取LocaleManager
    val localeManager: LocaleManager = koinInject()
    // The locale is collected as state so that a locale change recomposes the text and font in
    // place.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // This multiplier applies to the sizes below; for example, 1.5 gives 36dp inner padding, a
    // 300dp image and 33sp text.
    val scaleFactor = LocalScaleFactor.current

    // The empty dismiss lambda and the two disabled flags together leave the user no way to close
    // the dialog.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // Padding comes before background and border, so the 10dp outer margin stays unpainted and
        // the rounded card with its 0.5dp outline sits inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(
                    color = if (isDark) Color(0xFF2E2723) else Color.White,
                    shape = RoundedCornerShape(10.dp)
                )
                .border(
                    width = 0.5.dp,
                    color = if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4),
                    shape = RoundedCornerShape(10.dp )
                ),
            contentAlignment = Alignment.TopStart,
        ){
            // Scrolling keeps the content reachable when the scaled image and text are taller than
            // the dialog, for example on small screens or with large scale factors.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding((24 * scaleFactor).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // The image is centred horizontally even though the column aligns its children to
                // the start.
                Image(
                    painter = painterResource(Res.drawable.ip_region_block),
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier
                        .size((200 * scaleFactor).dp)
                        .align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
                // The text fills the width and is centre-aligned, so wrapped lines stay centred
                // under the image.
                Text(
                    text = Strings.serviceNotSupported(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if(isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }
}
