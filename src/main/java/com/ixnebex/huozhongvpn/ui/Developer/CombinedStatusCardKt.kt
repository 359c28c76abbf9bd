/*
 * Draws a developer card that shows whether the app runs in development or production mode, lets
 * the user flip that mode, and lists the current Keycloak and backend URLs, each with a layer
 * badge. CombinedStatusCard reads the mode from AppInitializer.DEVELOPMENT_MODE and everything
 * else from the ChangeURLState it is given. It sends user actions back through ChangeURLViewModel
 * as toggleDevelopmentMode, switchBothToAutomatic or useDevUrls. URLStatusRow draws one service
 * line, picks its badge from the mode and UrlManager's layer-2 flags, and copies the URL on tap.
 * Both composables collect the locale from the injected LocaleManager and scale every size by
 * LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.dev_mode_icon
import huozhongvpn.composeapp.generated.resources.production_icon
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Flags, URLs and the status message all come from state, so the card only changes when the caller
 * passes a new ChangeURLState or the locale or mode changes. Taps never edit state here; they only
 * call the view model.
 */
@Composable
fun CombinedStatusCard(
    state: ChangeURLState,
    viewModel: ChangeURLViewModel,
    isDarkTheme: Boolean,
    primaryOrange: Color,
) {

    // Koin supplies the LocaleManager. Collecting its currentLocale flow below makes the card
    // recompose on a locale change, which picks every string and font again.
    val localeManager = koinInject<LocaleManager>()

    val currentLocale by localeManager.currentLocale.collectAsState()

    // Every size below is multiplied by this factor. With 1.5, the 20.dp padding becomes 30.dp and
    // the 20 sp title becomes 30 sp.
    val scaleFactor = LocalScaleFactor.current

    // The modifier draws the shadow with the same 10.dp rounding as the card shape. The card's own
    // elevation is zero, so Material elevation adds nothing on top of that shadow.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(10.dp)),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF2A2A2A) else Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )

    ) {

        Column(
            modifier = Modifier.padding(
                20.dp * scaleFactor
            )
        ) {

            // Only the exact value 1 counts as development mode. Every other value selects the
            // production icon, colours and texts in this card.
            val isDevelopmentMode = AppInitializer.DEVELOPMENT_MODE == 1

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and the title share one colour rule: red in development mode and the
                // passed orange otherwise. The icon has no content description, so the title text
                // carries its meaning.
                Icon(
                    painterResource(if (isDevelopmentMode) Res.drawable.dev_mode_icon else Res.drawable.production_icon),
                    null,
                    modifier = Modifier.size(
                        28.dp * scaleFactor
                    ),
                    tint = if (isDevelopmentMode) Color.Red else primaryOrange
                )

                Spacer(
                    modifier = Modifier.width(
                        12.dp * scaleFactor
                    )
                )

                Text(
                    text = if (isDevelopmentMode) Strings.developerMode(currentLocale)
                    else Strings.productionMode(currentLocale),
                    style = TextStyle(
                        color = if (isDevelopmentMode) Color.Red else primaryOrange,
                        fontSize = (20 * scaleFactor).sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }

            Spacer(
                modifier = Modifier.height(
                    12.dp * scaleFactor
                )
            )

            // This bar is the mode switch. Its fill has three cases, checked in order: 60% alpha
            // orange while resolving or loading, an orange gradient when DEVELOPMENT_MODE is
            // exactly 0, and solid red for any other value, including 1.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp * scaleFactor)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        brush = if (state.isResolving || state.isLoading) SolidColor(
                            primaryOrange.copy(alpha = 0.6f)
                        ) else if (AppInitializer.DEVELOPMENT_MODE == 0) Brush.horizontalGradient(
                            0.0f to Color(0xFFFF6F00),
                            1.0f to Color(0xFFFF8C00)
                        ) else SolidColor(Color.Red),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = !state.isResolving && !state.isLoading
                    ) {
                        // The clickable is disabled while isResolving or isLoading is set, so this
                        // call cannot repeat until the view model clears both flags. The
                        // remembered interaction source with a null indication removes the ripple.
                        viewModel.toggleDevelopmentMode()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The spinner and its spacer use the same condition as the dimmed fill and the
                // resolving text, so all three switch together.
                if (state.isResolving || state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp * scaleFactor),
                        color = Color.White
                    )
                    Spacer(
                        modifier = Modifier.width(
                            12.dp * scaleFactor
                        )
                    )
                }

                // The label names the target mode, not the current one. In development mode it
                // offers production, and in production mode it offers development.
                Text(
                    text =

                        if (!state.isResolving && !state.isLoading) {

                            if (isDevelopmentMode) {

                                Strings.switchToProductionMode(currentLocale)

                            } else {

                                Strings.switchToDevelopmentMode(currentLocale)

                            }

                        } else Strings.resolvingDomains(currentLocale),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = (18 * scaleFactor).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )
            }

            Spacer(
                modifier = Modifier.height(
                    20.dp * scaleFactor
                )
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = Strings.currentUrlsStatus(currentLocale),
                    style = TextStyle(
                        color = primaryOrange,
                        fontSize = (20 * scaleFactor).sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }

            Spacer(
                modifier = Modifier.height(
                    12.dp * scaleFactor
                )
            )

            // The literal "Keycloak" must keep this spelling, ignoring case, because URLStatusRow
            // compares the service name against it to choose the layer badge.
            URLStatusRow("Keycloak", state.currentKeycloakUrl, primaryOrange, isDarkTheme)
            Spacer(
                modifier = Modifier.height(
                    8.dp * scaleFactor
                )
            )

            // The backend row passes a localized name. URLStatusRow only recognises "Backend" in
            // any case or "后端", so if Strings.backend returns any other text, the row gets the
            // gray default badge.
            URLStatusRow(Strings.backend(currentLocale), state.currentBackendUrl, primaryOrange, isDarkTheme)

            Spacer(
                modifier = Modifier.height(
                    20.dp * scaleFactor
                )
            )

            // An empty statusMessage hides both the text and its extra 8.dp spacer, leaving only
            // the 20.dp gap above.
            if (state.statusMessage.isNotEmpty()) {

                Spacer(
                    modifier = Modifier.height(
                        8.dp * scaleFactor
                    )
                )

                // The raw message from state goes to Strings.statusMessage together with the
                // locale to build the shown line.
                Text(
                    text = Strings.statusMessage(currentLocale, state.statusMessage),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = (16 * scaleFactor).sp,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

            }



            // This button needs custom URLs and a mode other than development. The dev-URL bar
            // below needs development mode, so the two never appear together.
            if (state.isUsingCustomUrls && !isDevelopmentMode) {
                Button(
                    onClick = { viewModel.switchBothToAutomatic() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp * scaleFactor)
                        .height(48.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryOrange,
                        contentColor = Color.White
                    ),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text(
                        text = Strings.switchToAutomaticUrls(currentLocale),
                        fontWeight = FontWeight.Medium,
                        fontSize = (16 * scaleFactor).sp
                    )
                }
            }



            // This bar uses the same gradient as the production toggle but has no enabled flag, so
            // it accepts taps even while state is resolving or loading.
            if (isDevelopmentMode) {

                Spacer(

                    modifier = Modifier.height(

                        12.dp * scaleFactor
                    )
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp * scaleFactor)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                0.0f to Color(0xFFFF6F00),
                                1.0f to Color(0xFFFF8C00)
                            ),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            viewModel.useDevUrls()
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = Strings.useDevUrls(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (18 * scaleFactor).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }

        }
    }
}

/**
 * Draws one service line: the name, a layer badge and the URL, which is copied on tap. It injects
 * the locale and reads the scale factor itself instead of taking them from the caller.
 */
@Composable
private fun URLStatusRow(service: String, url: String, primaryOrange: Color, isDarkTheme: Boolean) {


    val localeManager = koinInject<LocaleManager>()

    val currentLocale by localeManager.currentLocale.collectAsState()

    val scaleFactor = LocalScaleFactor.current

    val clipboardManager = LocalClipboardManager.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the name-and-URL column all the remaining width of the row.
        Column(modifier = Modifier.weight(1f)) {

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = "$service:",
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = (16 * scaleFactor).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(
                    modifier = Modifier.width(
                        8.dp * scaleFactor
                    )
                )



                // 显示 Layer 标签 - 根据服务和状态确定层级
                val (label, color) = when {
                    // Branches are tried top down, so development mode wins over both layer flags.
                    // For Keycloak with isKeycloakLayer2Active() false, the first two branches
                    // fail and the fourth gives the orange layer-1 badge. The else branch is
                    // reached only by a service name that matches neither Keycloak nor a backend
                    // spelling.
                    AppInitializer.DEVELOPMENT_MODE == 1 -> {
                        // 开发模式：显示蓝色标签
                        Strings.devLabel(currentLocale) to Color.Blue
                    }
                    service.equals("Keycloak", ignoreCase = true) && UrlManager.isKeycloakLayer2Active() -> {
                        // Keycloak使用二级域名
                        Strings.layer2(currentLocale) to Color.Red
                    }
                    (service.equals("Backend", ignoreCase = true) || service == "后端") && UrlManager.isBackendLayer2Active() -> {
                        // Backend使用二级域名
                        Strings.layer2(currentLocale) to Color.Red
                    }
                    service.equals("Keycloak", ignoreCase = true) && !UrlManager.isKeycloakLayer2Active() -> {
                        // Keycloak使用一级域名
                        Strings.layer1(currentLocale) to primaryOrange
                    }
                    (service.equals("Backend", ignoreCase = true) || service == "后端") && !UrlManager.isBackendLayer2Active() -> {
                        // Backend使用一级域名
                        Strings.layer1(currentLocale) to primaryOrange
                    }
                    else -> {
                        // 默认值
                        Strings.layer1(currentLocale) to Color.Gray
                    }
                }

                // The colour chosen by the when above becomes the badge card's container colour.
                // The label on it is always white.
                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = color)
                ) {
                    Text(
                        text = label,
                        color = Color.White,
                        fontSize = (12 * scaleFactor).sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(
                            horizontal = 8.dp * scaleFactor,
                            vertical = 4.dp * scaleFactor
                        )
                    )
                }
            }

            Spacer(
                modifier = Modifier.height(
                    4.dp * scaleFactor
                )
            )

            // An empty URL shows the loading text instead and is kept to one line. The tap handler
            // checks the URL itself, not the shown text, so tapping the placeholder copies
            // nothing.
            Text(
                text = if (url.isEmpty()) Strings.loadingConfiguration(currentLocale) else url,
                maxLines = 1,
                style = TextStyle(
                    color = if (isDarkTheme) Color.Gray else Color.DarkGray,
                    fontSize = (14 * scaleFactor).sp,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                modifier = Modifier
                    .clickable {
                        // 实现点击复制功能
                        if (url.isNotEmpty()) {
                            // LocalClipboardManager.setText takes an AnnotatedString, so the plain
                            // URL is wrapped before it is stored.
                            clipboardManager.setText(AnnotatedString(url))
                        }
                    }
            )
        }


    }
}
