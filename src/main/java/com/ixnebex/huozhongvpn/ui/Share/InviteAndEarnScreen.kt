/*
 * Renders the invite-and-earn page, which has three parts: a top bar with a back control and a
 * title, a scrolling column with a localized banner, a guide heading and three referral steps, and
 * a bottom bar with promotion and share actions. InviteAndEarnScreen reads its available size
 * through BoxWithConstraints to decide the tablet and wide layouts. It then passes the orientation
 * and tablet flags to InviteAndEarnBottomBar and ReferralGuideSteps so that their horizontal
 * padding matches. Each composable injects LocaleManager and collects currentLocale on its own, so
 * a locale change recomposes the text, fonts and images. All navigation uses string routes on the
 * one NavController passed in.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.getPaddingScales
import com.ixnebex.huozhongvpn.isLandscape
import com.ixnebex.huozhongvpn.isPortrait
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.Dark24201B
import com.ixnebex.huozhongvpn.ui.theme.DarkC2C2C2
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.myAccountPageGradientBrush
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.arrow_right
import huozhongvpn.composeapp.generated.resources.invite_banner_landscape_cn
import huozhongvpn.composeapp.generated.resources.invite_banner_landscape_en
import huozhongvpn.composeapp.generated.resources.invite_banner_portrait_cn
import huozhongvpn.composeapp.generated.resources.invite_banner_portrait_en
import huozhongvpn.composeapp.generated.resources.invite_expand_cn
import huozhongvpn.composeapp.generated.resources.invite_expand_en
import huozhongvpn.composeapp.generated.resources.referral_step_one
import huozhongvpn.composeapp.generated.resources.referral_step_three
import huozhongvpn.composeapp.generated.resources.referral_step_two

import kotlin.math.min

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.koinInject

/**
 * Builds the whole screen. Layout choices are keyed on three inputs: desktop versus mobile,
 * orientation, and a tablet test on the smaller side of the constraints.
 */
@Composable
fun InviteAndEarnScreen(navController: NavController, isDarkTheme: Boolean) {
    val localeManager: LocaleManager = koinInject()
    // Collected as state so that switching language recomposes the banner choice, the fonts and
    // every Strings lookup below.
    val currentLocale by localeManager.currentLocale.collectAsState()

    val scale = LocalScaleFactor.current
    val landScape = isLandscape()//横屏状态
    val portrait = isPortrait()//竖屏状态

    // Kept with remember so that it stays true across recompositions. It is never reset, so the
    // back control works at most once per time this screen is in composition.
    var hasNavigatedBack by remember { mutableStateOf(false) }

    // 桌面平台响应式padding scale
    val desktopScale = if (Platform.isDesktop) {
        // Used only in the two desktop padding branches below. On mobile it is 1f, which leaves
        // those values scaled only by the global scale factor.
        getPaddingScales()
    } else {
        1f
    }

    // BoxWithConstraints exposes maxWidth and maxHeight, so the tablet and desktop-mode checks
    // follow the real space given to this screen, not the device type.
    BoxWithConstraints {
        // 使用 min(width, height) 判断是不是平板
        val isTablet = remember(maxWidth, maxHeight) { min(maxWidth.value, maxHeight.value) >= 600f }

        // Keyed on the orientation flags, so it runs again on each rotation. isTablet is not a
        // key, so each run uses whatever value isTablet has at that moment. The effect only logs
        // and changes no state.
        LaunchedEffect(landScape, portrait) {
            if (!Platform.isDesktop) {
                // Both flags are checked because isLandscape and isPortrait are separate calls.
                // Any case that is not clearly landscape is logged as portrait.
                if (landScape && !portrait) {
                    println("手机横屏")
                } else {
                    println("手机竖屏")
                }

                // The tablet log is extra, so a tablet prints both the phone line and the tablet
                // line.
                if (isTablet) {
                    if (landScape) {
                        println("Android平板横屏")
                    } else {
                        println("Android平板竖屏")
                    }
                }
            }
        }

        // This only changes the top bar's horizontal padding (60dp instead of 20dp). It is
        // separate from Platform.isDesktop, so a wide mobile window also counts. For example, a
        // maxWidth of 960dp counts as desktop mode and 900dp does not.
        val isDesktopMode = maxWidth > 900.dp
        val width = maxWidth
        val text = "FUCK YOU ${width.toString()}"
        println(text)

        // 根据屏幕方向设置不同的填充值
        val paddingValues =
            if (Platform.isDesktop && landScape) PaddingValues(
                top = 30.dp * scale * desktopScale,
                end = 35.dp * scale * desktopScale,
            )
            else if (Platform.isDesktop) PaddingValues(
                top = 40.dp * scale * desktopScale,
                end = 45.dp * scale * desktopScale,
            )
            else if (isTablet && landScape) PaddingValues(
                top = 35.dp * scale,
                end = 48.dp * scale,
            ) else if (isTablet) PaddingValues(
                top = 50.dp * scale,
                end = 52.dp * scale,
            ) else if (landScape) PaddingValues(
                top = 20.dp * scale,
                end = 24.dp * scale,
            )
            else PaddingValues(
                top = 20.dp * scale,
                end = 12.dp * scale,
            )

        // 按屏幕方向和语言选择图片
        val painter = if (landScape) {
            // Only an exact "en" gets the English banner. Every other locale value, including
            // variants such as "en-US", falls through to the cn image.
            if (currentLocale == "en") {
                painterResource(Res.drawable.invite_banner_landscape_en)
            } else {
                painterResource(Res.drawable.invite_banner_landscape_cn)
            }
        } else {
            if (currentLocale == "en") {
                painterResource(Res.drawable.invite_banner_portrait_en)
            } else {
                painterResource(Res.drawable.invite_banner_portrait_cn)
            }
        }

        // The Scaffold background is set from isDarkTheme here. The step and bottom-bar colors are
        // chosen separately inside their own composables.
        Scaffold(
            modifier = Modifier.fillMaxSize().background(
                if (isDarkTheme) Dark24201B else Color(
                    0xFFF3F2F2
                )
            ),
            topBar = {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .statusBarsPadding()
                        .padding(horizontal = if (isDesktopMode) 60.dp else 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A text "<" with a clickable modifier serves as the back control instead of
                    // an icon button.
                    Text(
                        text = "<",
                        modifier = Modifier.clickable {
                            // 防止重复返回问题
                            if (!hasNavigatedBack) {
                                // The flag is set before navigateUp. A fast second tap then sees
                                // true and does nothing, so it cannot pop a second screen off the
                                // back stack.
                                hasNavigatedBack = true
                                navController.navigateUp()
                            }
                        },
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocale),
                            fontSize = 24.sp,
                        )
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // The title font comes from getFontForLocale, so Latin and Chinese titles each
                    // get a font that matches the current locale.
                    Text(
                        text = Strings.referFriendEarnXP(currentLanguageCode = currentLocale),
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp,
                        )
                    )
                }
            },
            bottomBar = {
                InviteAndEarnBottomBar(navController, landScape, isTablet)
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState())
                    .padding(paddingValues)
            ) {
                // FillWidth scales the banner to the column's width and keeps its aspect ratio, so
                // the height follows the chosen image and orientation.
                Image(
                    painter = painter,
                    contentDescription = "Banner",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                // The modifier order above matters. innerPadding is applied outside
                // verticalScroll, which keeps the content clear of the bars. paddingValues is
                // applied inside the scroll, so it scrolls with the content. paddingValues sets
                // only top and end; start and bottom are zero. Example: desktop landscape with
                // scale 1 and desktopScale 1.2 gives top 36dp and end 42dp.
                Spacer(modifier = Modifier.height(20.dp * scale))
                // The horizontal inset is 20dp only on a non-desktop phone in portrait. Otherwise
                // it is 60dp, and both are multiplied by scale. The same rule is repeated in the
                // bottom bar and in each step, which keeps their left edges aligned.
                Text(
                    text = Strings.referralGuide(locale = currentLocale),
                    modifier = Modifier.padding(
                        horizontal = (if (!isTablet && !landScape && !Platform.isDesktop) 20.dp else 60.dp) * scale
                    ),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp * scale,
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                    )
                )
                Spacer(modifier = Modifier.height(14.dp * scale))
                // The two booleans are isShow and isLastStep. Steps one and two show a dashed
                // connector and no redeem button.
                ReferralGuideSteps(isDarkTheme, navController, "stepOne", false, false, landScape, isTablet)
                ReferralGuideSteps(isDarkTheme, navController, "stepTwo", false, false, landScape, isTablet)
                // Only the final step shows the redeem button, and it drops the connector line so
                // that nothing hangs below the last icon.
                ReferralGuideSteps(isDarkTheme, navController, "stepThree", true, true, landScape, isTablet)
            }
        }
    }
}

/**
 * A bottom bar with two parts: an icon that opens the "promotion" route and a share button that
 * opens "share". Its horizontal padding follows the same phone-portrait rule as the screen body.
 */
@Composable
fun InviteAndEarnBottomBar(
    navController: NavController,
    isLandscape: Boolean,
    isTablet: Boolean,
) {
    val localeManager: LocaleManager = koinInject()
    // This composable collects the locale itself instead of taking it from the caller. Both the
    // icon image and the button label depend on it.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    Column(modifier = Modifier.fillMaxWidth()) {
        // Handles the bottom inset per platform. iOS gets a fixed 30dp times scale of bottom
        // padding. Every other platform gets navigationBarsPadding, so the bar sits above the
        // system navigation bar.
        Row(
            modifier = Modifier.fillMaxWidth().background(Color(0xFF2E2419))
                .then(if (!Platform.isIOS) Modifier else Modifier.padding(bottom = 30.dp * scale))
                .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier)
                .padding(
                    horizontal = (if (!isTablet && !isLandscape && !Platform.isDesktop) 20.dp else 60.dp) * scale,
                    vertical = 12.dp * scale,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Color.Unspecified keeps the drawable's own colors. Any other tint would recolor the
            // localized expand artwork.
            Icon(
                painterResource(
                    if (currentLocale == "en") Res.drawable.invite_expand_en else Res.drawable.invite_expand_cn
                ),
                contentDescription = "Expand",
                modifier = Modifier.size(48.dp * scale).clickable {
                    // The route string must match a destination registered in the nav graph.
                    // Nothing here guards against tapping it twice.
                    navController.navigate("promotion")
                },
                tint = Color.Unspecified
            )
            // Spacing comes before the button, and Row measures unweighted children in order. So
            // fillMaxWidth on the button takes only the width left after the 48dp icon and this
            // spacer.
            Spacer(modifier = Modifier.width(8.dp * scale))
            Button(
                onClick = {
                    navController.navigate("share")
                },
                modifier = Modifier.fillMaxWidth().height(50.dp * scale),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00), contentColor = Color.White),
                border = BorderStroke(
                    width = Dp(1f),  // 1dp width
                    color = Color(0xFFFF6F00) // Orange color
                )
            ) {
                // The label is scaled by the global factor, but the corner radius and border width
                // are fixed dp values.
                Text(
                    text = Strings.share(locale = currentLocale),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scale,
                        color = Color.White,
                    )
                )
            }
        }
    }
}

/**
 * Draws one referral step. On the left is a numbered icon with an optional dashed connector below
 * it. On the right are a title, a body and, when isShow is set, a redeem button. Any step value
 * other than "stepOne" or "stepTwo" gets the third icon and third texts.
 */
@Composable
fun ReferralGuideSteps(
    isDarkTheme: Boolean,
    navController: NavController,
    step: String,
    isShow: Boolean,
    isLastStep: Boolean = false,
    isLandscape: Boolean,
    isTablet: Boolean,
) {
    // Each step reads the locale on its own, so all three steps update together when the language
    // changes.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // This value starts at 0 and is filled in only after the first layout pass, by
    // onGloballyPositioned on the text column. Until then the icon spacing and the line length
    // below use fallback values. Storing the height here triggers one more recomposition with the
    // real numbers.
    val scaleFactor = LocalScaleFactor.current
    // 右侧文字区域的高度（像素），用于步骤图标和虚线的居中计算
    var firstStepIconWidthPx by remember { mutableStateOf(0) }
    // The left column takes its natural width and the right Row fills the rest.
    Row(
        modifier = Modifier.fillMaxWidth().padding(
            horizontal = (if (!isTablet && !isLandscape && !Platform.isDesktop) 20.dp else 60.dp) * scaleFactor
        )
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The when has no check for invalid steps: unknown values fall through to step three,
            // matching the title and content selection further down.
            val icon = when (step) {
                "stepOne" -> Res.drawable.referral_step_one
                "stepTwo" -> Res.drawable.referral_step_two
                else -> Res.drawable.referral_step_three
            }
            // 让图标与右侧文字区域的垂直中线对齐
            val density = LocalDensity.current
            // This centers the icon on the text block. Half the text height minus 18dp, which is
            // half the unscaled 36dp icon, is the top gap. Example at density 2 with text 100px
            // tall: 50px minus 36px is 14px, which is 7dp. A short text block that gives a
            // negative result is clamped to 0.
            val iconTopSpacing = if (firstStepIconWidthPx > 0) {
                with(density) { (firstStepIconWidthPx / 2f - 18.dp.toPx()).toDp() }.coerceAtLeast(0.dp)
            } else {
                0.dp
            }
            Spacer(modifier = Modifier.height(iconTopSpacing))
            Icon(
                painterResource(icon),
                contentDescription = "Logo",
                modifier = Modifier.size(36.dp * scaleFactor),
                tint = Color.Unspecified
            )
            // The connector is skipped on the last step, so the list ends at the final icon.
            if (!isLastStep) {
                Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                val lineDensity = LocalDensity.current
                // The line runs from the icon down past the rest of the text block, then 3dp
                // further toward the next step. Example at density 2 with text 100px tall: 50px
                // plus 36px plus 6px is 92px, which is 46dp. Before the first measure it uses a
                // fixed 50dp.
                val lineLength = if (firstStepIconWidthPx > 0) {
                    with(lineDensity) { (firstStepIconWidthPx / 2f + 18.dp.toPx() + 3.dp.toPx()).toDp() }
                } else {
                    50.dp
                }
                // The canvas is only 2dp times scale wide. The line is drawn down its center, so
                // the column's CenterHorizontally alignment lines it up under the icon.
                Canvas(
                    modifier = Modifier
                        .width(2.dp * scaleFactor)
                        .height(lineLength)
                ) {
                    // The dash intervals are in pixels (10 drawn, 10 skipped), so dash length
                    // changes with screen density, not with dp.
                    val pathEffect = PathEffect.dashPathEffect(intervals = floatArrayOf(10f, 10f), phase = 0f)
                    drawLine(
                        color = if (isDarkTheme) Color(0xFF666666) else Color(
                            0xFFCCCCCC
                        ),
                        start = Offset(size.width / 2, 0f),
                        end = Offset(size.width / 2, size.height),
                        strokeWidth = 2.dp.toPx(),
                        pathEffect = pathEffect
                    )
                }
            }
        }
        // Title and body use the same three-way match as the icon, so a given step value always
        // gets its matching icon and texts.
        val title = if (step == "stepOne") Strings.stepOne(locale = currentLocale)
        else if (step == "stepTwo") Strings.stepTwo(locale = currentLocale)
        else Strings.stepThree(locale = currentLocale)
        val content = if (step == "stepOne") Strings.stepOneContent(locale = currentLocale)
        else if (step == "stepTwo") Strings.stepTwoContent(locale = currentLocale)
        else Strings.stepThreeContent(locale = currentLocale)
        // Right Column: Texts + later content
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 24.dp * scaleFactor),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight makes the text take all the width left over after the optional button.
            // Its measured height is the value that drives the icon offset and the line length
            // above.
            Column(modifier = Modifier.weight(1f)
                .onGloballyPositioned { coordinates ->
                    firstStepIconWidthPx = coordinates.size.height
                }) {
                // Title and body sizes are multiplied by scaleFactor, so their measured height,
                // and with it the connector geometry, grows with the global scale.
                Text(
                    text = title,
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Bold,
                        fontSize = 20.sp * scaleFactor,
                        color = if (isDarkTheme) Color.White else Color(
                            0xFF1A1A1A
                        )
                    )
                )

                // The gap between title and body is counted in the measured height, so it also
                // shifts where the icon is centered.
                Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                Text(
                    text = content,
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 18.sp * scaleFactor,
                        color = if (isDarkTheme) DarkC2C2C2 else Color(
                            0xFF4B4B4B
                        ),
                        lineHeight = 24.sp * scaleFactor,
                    )
                )
            }
            // This appears only when isShow is true; the screen passes true only on the third
            // step. The button is vertically centered against the text column.
            if (isShow) {
                Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                // The clip comes before background and clickable, so both the gradient and the
                // touch ripple keep the rounded shape.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(brush = myAccountPageGradientBrush)
                        .clickable {
                            // The route string must match a destination in the nav graph. The tap
                            // always navigates, with no guard against repeats.
                            navController.navigate("redeemPoints")
                        }
                        .padding(horizontal = 16.dp * scaleFactor, vertical = 8.dp * scaleFactor)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Text and arrow are both tinted white to contrast with the gradient
                        // background, whatever the theme.
                        Text(
                            text = Strings.redeem(locale = currentLocale),
                            style = TextStyle(
                                fontFamily = getFontForLocale(currentLocale),
                                fontWeight = FontWeight.Normal,
                                fontSize = 14.sp * scaleFactor,
                                color = Color.White
                            )
                        )
                        // The arrow is tinted white rather than Unspecified, so the drawable's own
                        // colors are replaced.
                        Icon(
                            painterResource(Res.drawable.arrow_right),
                            contentDescription = "Arrow",
                            modifier = Modifier.size(24.dp * scaleFactor),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}
