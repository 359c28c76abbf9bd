/*
 * Renders the fan club terms screen: a themed top bar with a back button and a heading, then a
 * scrollable list of three sections. Each section has an icon, an orange heading and body text,
 * all taken from Strings for the current locale. The locale comes from a LocaleManager resolved
 * through Koin and collected as state, so a locale change recomposes every text and font choice on
 * the screen. Every size is multiplied by the LocalScaleFactor, and ResponsiveUIProvider supplies
 * the LocalResponsiveDimensions that both composables read for horizontal padding. Back handling
 * is guarded by a flag, so only the first tap on the back button acts.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.fan_club_background_dark
import huozhongvpn.composeapp.generated.resources.fan_club_background_light
import huozhongvpn.composeapp.generated.resources.ic_back
import huozhongvpn.composeapp.generated.resources.mechanisms_icon
import huozhongvpn.composeapp.generated.resources.participants_icon
import huozhongvpn.composeapp.generated.resources.referral_tnc_icon
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope

/**
 * Full-screen composable for the terms page. Navigation is the only side effect, and the caller
 * supplies the theme flag instead of it being read from a theme.
 */
@Composable
fun FanClubTermsAndService(
    isDarkTheme: Boolean,
    navController: NavController,
){
    val scope = currentKoinScope()
    // Keying remember on the Koin scope resolves the LocaleManager once per scope instead of on
    // every recomposition; a different scope triggers a fresh lookup.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    // Each locale the flow emits recomposes everything below, because every Strings call and
    // getFontForLocale call takes currentLocale as an argument.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Remembered without a key and never set back to false here, so once the flag flips it stays
    // set for as long as this composition lives.
    var showTerms by remember { mutableStateOf(false)} // 防止重复处理返回点击

    // LocalResponsiveDimensions is read inside this lambda so that it picks up the values this
    // provider sets for the current scale factor.
    ResponsiveUIProvider (
        scaleFactor = scaleFactor
    ){
        val responsiveDimensions = LocalResponsiveDimensions.current
        // The top bar slot receives the click handler, and the content slot receives the padding
        // the Scaffold reserves for that bar.
        Scaffold(
            topBar = {

                FanClubTermsAndServiceTopBar(
                    isDarkTheme,
                    onClick={

                        if(!showTerms){
                           // popBackStack returns false when there is no entry to pop, for example
                           // when this screen is the only one on the stack. In that case the code
                           // navigates to the "fanClubScreen" route instead, so the tap still
                           // leaves the page. That route string must match a registered
                           // destination.
                           if(!navController.popBackStack()){
                               navController.navigate("fanClubScreen")
                           }
                            // Because this line only runs when the flag is false, the toggle
                            // always sets it to true, which blocks later taps.
                            showTerms = !showTerms
                        }
                    },
                    title = Strings.referralTnC(currentLocale),
                    currentLocale,
                    scaleFactor
                )

            },
            content = { paddingValues ->
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(
                            horizontal = responsiveDimensions.horizontalPadding,
                            vertical = (20 * scaleFactor).dp
                        )
                ) {
                    // All three items share one layout: an icon row, a 12-unit gap, then body
                    // text. Sizes scale linearly; with scaleFactor 1.5 the icon becomes 36dp and
                    // the heading 30sp.
                    item {  // Section 1
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.mechanisms_icon),
                                contentDescription = "Back",
                                modifier = Modifier.size((24 * scaleFactor).dp),
                                tint = Color.Unspecified // 保持原始图标颜色
                            )
                            // 图标右侧间隔
                            Spacer(modifier = Modifier.width((12 * scaleFactor).dp))
                            // 动态文本部分
                            Text(
                                text = Strings.mechanisms(currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFFF6F00),
                                    fontSize = 20.sp * scaleFactor,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )

                        }
                        // The gap between the heading row and the body is scaled like everything
                        // else, so 12 becomes 18dp at scale 1.5.
                        Spacer(modifier = Modifier.height((12 * scaleFactor).dp))
                        // The body text is white in dark theme and mid-grey otherwise, using 18sp
                        // before scaling, which is smaller than the 20sp headings.
                        Text(
                            text = Strings.mechanismsContent(currentLocale),
                            style = TextStyle(
                                color = if (isDarkTheme) Color.White else Color(0xFF686868),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                    // The leading 32-unit spacer separates this section from the one above. Its
                    // heading is the same referralTnCTitle1 string that the top bar shows as its
                    // large heading.
                    item { // Section 2
                        Spacer(modifier = Modifier.height((32 * scaleFactor).dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.referral_tnc_icon),
                                contentDescription = "Back",
                                modifier = Modifier.size((24 * scaleFactor).dp),
                                tint = Color.Unspecified // 保持原始图标颜色
                            )
                            // 图标右侧间隔
                            Spacer(modifier = Modifier.width((12 * scaleFactor).dp))
                            // 动态文本部分
                            Text(
                                text = Strings.referralTnCTitle1(currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFFF6F00),
                                    fontSize = 20.sp * scaleFactor,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )

                        }
                        Spacer(modifier = Modifier.height((12 * scaleFactor).dp))
                        // The body here comes from fanClubTnCContent, while the heading comes from
                        // a referral string.
                        Text(
                            text = Strings.fanClubTnCContent(currentLocale),
                            style = TextStyle(
                                color = if (isDarkTheme) Color.White else Color(0xFF686868),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                    // Same layout as the previous section, with the participants icon and text.
                    item { // Section 3
                        Spacer(modifier = Modifier.height((32 * scaleFactor).dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.participants_icon),
                                contentDescription = "Back",
                                modifier = Modifier.size((24 * scaleFactor).dp),
                                tint = Color.Unspecified // 保持原始图标颜色
                            )
                            // 图标右侧间隔
                            Spacer(modifier = Modifier.width((12 * scaleFactor).dp))
                            // 动态文本部分
                            Text(
                                text = Strings.participants(currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFFF6F00),
                                    fontSize = 20.sp * scaleFactor,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )

                        }
                        Spacer(modifier = Modifier.height((12 * scaleFactor).dp))
                        // This is the last item, so the list ends here.
                        Text(
                            text = Strings.participantsContent(currentLocale),
                            style = TextStyle(
                                color = if (isDarkTheme) Color.White else Color(0xFF686868),
                                fontSize = 18.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
            }
        )

    }


}

/**
 * A stateless header. The caller owns the click behaviour, the title text, the locale and the
 * scale, and this composable only reads LocalResponsiveDimensions itself.
 */
@Composable
fun FanClubTermsAndServiceTopBar(
    isDarkTheme: Boolean,
    onClick: () -> Unit,
    title:String,
    currentLocale: String,
    scaleFactor: Float
){
    // Both gradients end at alpha 0, so the bar fades into whatever background lies beneath it
    // instead of ending in a hard edge.
    val topBarBackgroundBrush = Brush.verticalGradient(
        colors = listOf(Color(0xFF8B6845), Color(0xFF24201B).copy(alpha = 0f))
    )

    val lightTopBarBrush = Brush.verticalGradient(
        colors = listOf(Color(0xFFFFF1D4), Color(0xFFF3F2F2).copy(alpha = 0f))
    )

    // This reads the dimensions set by the enclosing ResponsiveUIProvider in the calling screen.
    val responsiveDimensions = LocalResponsiveDimensions.current

    // The modifier order matters. The background comes before statusBarsPadding, so the gradient
    // extends under the status bar, while the padding that follows insets only the content.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isDarkTheme) topBarBackgroundBrush else lightTopBarBrush)
            .statusBarsPadding()
            .padding(
                horizontal = responsiveDimensions.horizontalPadding,
                vertical = (20 * scaleFactor).dp
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The button is 36 units with a 24-unit icon, leaving (36 - 24) / 2 = 6 units on each
            // side. The -6 offset shifts the icon's left edge onto the padding line.
            IconButton(
                onClick = onClick,
                modifier = Modifier
                    .size((36 * scaleFactor).dp)
                    .offset(x = (-6 * scaleFactor).dp)
            ) {
                // Unlike the section icons, the back arrow is tinted: white in dark theme,
                // near-black in light theme.
                Icon(
                    painter = painterResource(Res.drawable.ic_back),
                    contentDescription = "Back",
                    modifier = Modifier.size((24 * scaleFactor).dp),
                    tint = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                )
            }
            // The 16-unit gap is measured from the button's unshifted bounds, because offset moves
            // only the drawing and not the layout slot.
            Spacer(modifier = Modifier.width((16 * scaleFactor).dp))
            // fillMaxWidth lets the title take the rest of the row, so long localized titles wrap
            // within the row rather than pushing anything off screen.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = if (isDarkTheme)Color.White else Color(0xFF1A1A1A),
                    fontSize = 24.sp * scaleFactor,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }
        // A 36-unit gap separates the navigation row from the larger heading row.
        Spacer(modifier = Modifier.height((36 * scaleFactor).dp))
        // SpaceBetween pins the heading to the left edge and the artwork to the right edge,
        // whatever the heading length.
        Row(
            // 外层 Modifier
            modifier = Modifier
                .fillMaxWidth(),
            // 统一设定所有子项垂直居中对齐
            verticalAlignment = Alignment.CenterVertically,
            // 在行内均匀分配子项的排列方式
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // 左侧文字部分
            Text(
                text = Strings.referralTnCTitle1(currentLocale), // 动态国际化
                style = TextStyle(
                    color = if(isDarkTheme)Color.White else Color(0xFF1A1A1A),
                    fontSize = 26.sp * scaleFactor,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
            // The artwork changes with the theme and keeps its own colours, shown at 60 units, or
            // 90dp at scale 1.5.
            Icon(
                painter = if(isDarkTheme) painterResource(Res.drawable.fan_club_background_dark) else painterResource(
                    Res.drawable.fan_club_background_light
                ),
                contentDescription = "Back",
                modifier = Modifier.size((60 * scaleFactor).dp),
                tint = Color.Unspecified // 保持原始图标颜色
            )
        }
        // Trailing space below the heading, added before the Scaffold content starts.
        Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

    }

}
