/*
 * Builds the premium benefits area in Compose: a heading, a row of three feature tiles, a
 * SVIP-versus-VIP comparison table and a separate extra-credits card. The comparison table is
 * three layers stacked in one Box: a bordered background card, an orange gradient card over the
 * middle column, and the table rows drawn on top. All three layers split the width with the same 1
 * : 0.9 : 0.8 weights, which keeps the highlight under the SVIP column, so a weight changed in one
 * place but not the others misaligns it. Every size multiplies a fixed dp or sp value by a scale
 * factor, and colors switch on a dark-mode flag.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.device_numbers_icon
import huozhongvpn.composeapp.generated.resources.extra_credits_icon
import huozhongvpn.composeapp.generated.resources.faster_speed_dark_icon
import huozhongvpn.composeapp.generated.resources.faster_speed_light_icon
import huozhongvpn.composeapp.generated.resources.global_nodes_icon
import huozhongvpn.composeapp.generated.resources.internet_speed_icon
import huozhongvpn.composeapp.generated.resources.no_ads_icon
import huozhongvpn.composeapp.generated.resources.streaming_servers_dark_icon
import huozhongvpn.composeapp.generated.resources.streaming_servers_light_icon
import huozhongvpn.composeapp.generated.resources.svip_icon
import huozhongvpn.composeapp.generated.resources.vip_icon
import huozhongvpn.composeapp.generated.resources.worldwide_location_dark_icon
import huozhongvpn.composeapp.generated.resources.worldwide_location_light_icon

@Composable
private fun ColumnScope.benefitsCardContent() {
}

@Composable
private fun ColumnScope.benefitsCardAltContent() {
}

/**
 * Lays out the section top to bottom, with s scaling every size. onPositioned receives the
 * section's top y in root coordinates, in pixels, each time a layout position is reported, for
 * example when a scrolling parent moves the section.
 */
@Composable
fun BenefitsSection(
    currentDarkMode: Boolean,
    currentLocale: String,
    s: Float,
    onPositioned: (Float) -> Unit
) {
    // The radial background has stops at 0.5 and 1, so the inner half of the gradient radius is a
    // solid theme tint that fades to transparent toward the edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // Reports the section's vertical position in the root layout
            .onGloballyPositioned { coords ->
                onPositioned(coords.positionInRoot().y)
            }
            .background(
                brush = Brush.radialGradient(
                    0.5f to Color(if (currentDarkMode) 0xFFAE7C1E else 0xFFFFF5A7),
                    1f to Color.Transparent
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Column aligns to Start and this Text has no width modifier, so it sits at the left,
        // and TextAlign.Center only aligns wrapped lines within the text's own width.
        Text(
            text = Strings.enjoyExclusiveBenefitsWithPremium(currentLocale),
            textAlign = TextAlign.Center,
            modifier = Modifier,
            style = TextStyle(
                fontSize = (20f * s).sp,
                fontWeight = FontWeight.Medium,
                color = getThemedTextColor(currentDarkMode),
                fontFamily = getFontForLocale(currentLocale),
            ),
        )
        Spacer(Modifier.height((30f * s).dp))
        // Each tile has weight 1, so the three split the width left after 20 × s of padding per
        // side equally; at 360 dp wide with s = 1, each tile gets (360 − 40) / 3 ≈ 106.7 dp.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = (20f * s).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The dark or light icon resource is picked here, because the tile draws it untinted.
            SubscriptionFeatureItem(
                icon = if (currentDarkMode) Res.drawable.worldwide_location_dark_icon else Res.drawable.worldwide_location_light_icon,
                text = Strings.worldwideLocation(currentLocale),
                currentDarkMode = currentDarkMode,
                modifier = Modifier.weight(1f)
            )
            SubscriptionFeatureItem(
                icon = if (currentDarkMode) Res.drawable.faster_speed_dark_icon else Res.drawable.faster_speed_light_icon,
                text = Strings.fasterSpeed(currentLocale),
                currentDarkMode = currentDarkMode,
                modifier = Modifier.weight(1f)
            )
            SubscriptionFeatureItem(
                icon = if (currentDarkMode) Res.drawable.streaming_servers_dark_icon else Res.drawable.streaming_servers_light_icon,
                text = Strings.streamingServers(currentLocale),
                currentDarkMode = currentDarkMode,
                modifier = Modifier.weight(1f)
            )
        }
        Spacer(Modifier.height((30f * s).dp))
        // Only the dark flag is passed, since the table reads the locale and the scale itself.
        DetailComparisonTable(isDark = currentDarkMode)
    }
}

/**
 * Takes the locale from the injected LocaleManager and collects it as state, so a locale change
 * recomposes the table; the scale comes from LocalScaleFactor.
 */
@Composable
fun DetailComparisonTable(isDark: Boolean) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val s = LocalScaleFactor.current
    // Box draws its children in order, so later layers cover earlier ones: background card, then
    // the SVIP highlight, then the rows; each is centered in a Box as tall as its tallest child.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // Padding comes before height, so the outer height is 20 + 330 + 20 = 370 × s while the
        // visible card is 330 × s; shadow and border come after the padding, so they surround only
        // the visible card.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = (20f * s).dp)
                .height((330f * s).dp)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(14.dp)
                )
                .border(
                    width = 0.5.dp,
                    brush = Brush.linearGradient(
                        listOf(
                            if (isDark) Color(0xFFAE9385) else Color(0xFFCEC9C9),
                            if (isDark) Color(0xFF483D37) else Color(0xFFEEEEEE),
                            if (isDark) Color(0xFFAE9385) else Color(0xFFCEC9C9),
                        )
                    ),
                    shape = RoundedCornerShape(14.dp)
                ),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(
                containerColor = getThemedCardBackground(
                    isDark
                )
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
        }
        // Highlight behind the SVIP column, using the same weights as the table rows
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Spacers weighted 1 and 0.8 leave the 0.9 slot for the highlight, the same split
            // the header and feature rows use; at 360 dp wide the slots are about 133.3, 120 and
            // 106.7 dp.
            Spacer(Modifier.weight(1f))
            // The highlight is 340 × s tall with no padding, so centered in the 370 × s Box it
            // spans 15 to 355 × s and reaches 5 × s past the background card's edges at 20 and
            // 350. Its container is transparent so the gradient from the background modifier
            // shows.
            Card(
                modifier = Modifier
                    .weight(0.9f)
                    .height((340f * s).dp)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .background(
                        brush = Brush.verticalGradient(
                            0f to Color(0xFFFFAE00),
                            1f to Color(0xFFFF6F00)
                        ),
                        shape = RoundedCornerShape(14.dp)
                    ),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            ) {
            }
            Spacer(Modifier.weight(0.8f))
        }
        // The same 20 × s vertical padding as the background card lines the rows up with that
        // card's top and bottom edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = (20f * s).dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
            .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header has no background of its own, so its SVIP cell shows the orange
                // highlight beneath it.
                ComparisonTableHeaderRow(isDark, currentLocale, s)
                // Each row receives strings already localized here; the locale passed along is
                // only used to choose the font.
                ComparisonTableFeatureRow(
                    icon = Res.drawable.internet_speed_icon,
                    feature = Strings.internetSpeed(currentLocale),
                    svipValue = Strings.fast(currentLocale),
                    vipValue = Strings.mediumSpeed(currentLocale),
                    isDark = isDark,
                    locale = currentLocale,
                    s = s
                )

                ComparisonTableFeatureRow(
                    icon = Res.drawable.global_nodes_icon,
                    feature = Strings.globalNodes(currentLocale),
                    svipValue = Strings.full(currentLocale),
                    vipValue = Strings.partial(currentLocale),
                    isDark = isDark,
                    locale = currentLocale,
                    s = s
                )

                // Both tiers show the same support string for this feature.
                ComparisonTableFeatureRow(
                    icon = Res.drawable.no_ads_icon,
                    feature = Strings.noMoreAD(currentLocale),
                    svipValue = Strings.subscriptionSupport(currentLocale),
                    vipValue = Strings.subscriptionSupport(currentLocale),
                    isDark = isDark,
                    locale = currentLocale,
                    s = s
                )

                // Device counts are literal strings, so they read the same in every locale.
                ComparisonTableFeatureRow(
                    icon = Res.drawable.device_numbers_icon,
                    feature = Strings.deviceNumbers(currentLocale),
                    svipValue = "5",
                    vipValue = "3",
                    isDark = isDark,
                    locale = currentLocale,
                    s = s
                )

                // Rows total 80 + 4 × 60 + 10 = 330 × s, matching the background card's height.
                Spacer(Modifier.height((10f * s).dp))
            }
        }
    }
}

/**
 * The header row has an empty first slot above the feature names, then the SVIP and VIP labels.
 * Every child is weighted, so SpaceEvenly has no leftover space to spread.
 */
@Composable
private fun ComparisonTableHeaderRow(
    isDark: Boolean,
    locale: String,
    s: Float,
) {
    Row(
        Modifier
            .height((80f * s).dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.weight(1f))
        Column(
            modifier = Modifier.weight(0.9f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The SVIP icon and label are drawn dark or white over the highlight; multiplying a Dp
            // by a Float gives the same size as (22f * s).dp.
            Icon(
                painter = painterResource(Res.drawable.svip_icon),
                contentDescription = null,
                Modifier.size((22.dp) * s),
                tint = if (isDark) Color(0xFF2A2421) else Color.White
            )
            Spacer(Modifier.height((4f * s).dp))
            Text(
                text = "SVIP",
                textAlign = TextAlign.Center,
                modifier = Modifier,
                style = TextStyle(
                    fontSize = (18f * s).sp,
                    fontWeight = FontWeight.Medium,
                    color = if (isDark) Color(0xFF2A2421) else Color.White,
                    fontFamily = getFontForLocale(locale),
                ),
            )
        }
        // The 16 × s end padding sits inside the 0.8 weight, so the VIP label centers in a
        // slightly narrower space than its slot; the feature rows pad their VIP cell the same way,
        // which keeps the columns aligned.
        Box(
            modifier = Modifier
                .weight(0.8f)
                .padding(end = (16f * s).dp),
            contentAlignment = Alignment.Center
        ) {
            // fillMaxSize takes the 80 × s row height, so the icon and label center vertically.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.vip_icon),
                    contentDescription = null,
                    Modifier.size((22f * s).dp),
                    tint = Color(0xFFFF8C00)
                )
                Spacer(Modifier.height((4f * s).dp))
                Text(
                    text = "VIP",
                    textAlign = TextAlign.Center,
                    modifier = Modifier,
                    style = TextStyle(
                        fontSize = (18f * s).sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFFFF8C00),
                        fontFamily = getFontForLocale(locale),
                    ),
                )
            }
        }
    }
}

/**
 * Draws one table row, 60 × s tall: a feature icon and name, then the SVIP and VIP values, each
 * cell topped by a thin divider and weighted 1 : 0.9 : 0.8 like the header and highlight.
 */
@Composable
private fun ComparisonTableFeatureRow(
    icon: DrawableResource,
    feature: String,
    svipValue: String,
    vipValue: String,
    isDark: Boolean,
    locale: String,
    s: Float
) {
    Row(
        Modifier
            .height((60f * s).dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Because a child has a weight, each Column fills the row height, and the weighted Box
        // takes what remains after the 0.5 dp divider, which centers the cell text vertically.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // Dividers are inset by 16 × s only at the table's outer edges: at the start here, at
            // the end in the VIP column, and on both sides in the SVIP column.
            HorizontalDivider(
                modifier = Modifier.padding(start = (16f * s).dp),
                thickness = 0.5.dp,
                color = getThemedDividerColor(isDark),
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = (16f * s).dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        Modifier.size((22.dp) * s),
                        tint = getThemedTextColor(isDark)
                    )
                    Spacer(Modifier.width((8f * s).dp))

                    // fillMaxWidth with TextAlign.Start keeps the feature name left-aligned beside
                    // the icon and lets long names wrap within the slot.
                    Text(
                        text = feature,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            fontSize = (16f * s).sp,
                            fontWeight = FontWeight.Normal,
                            color = getThemedTextColor(isDark),
                            fontFamily = getFontForLocale(locale)
                        )
                    )
                }
            }
        }

        Column(
            modifier = Modifier.weight(0.9f),
        ) {
            // The SVIP divider uses the same dark or white as its text so it shows on the
            // highlight, and its inset on both sides keeps it inside the orange card.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = (16f * s).dp),
                thickness = 0.5.dp,
                color = if (isDark) Color(0xFF2A2421) else Color.White,
            )
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = svipValue,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        fontSize = (16f * s).sp,
                        fontWeight = FontWeight.Medium,
                        color = if (isDark) Color(0xFF2A2421) else Color.White,
                        fontFamily = getFontForLocale(locale)
                    )
                )
            }
        }
        Column(
            modifier = Modifier.weight(0.8f),
        ) {
            HorizontalDivider(
                modifier = Modifier.padding(end = (16f * s).dp),
                thickness = 0.5.dp,
                color = getThemedDividerColor(isDark),
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = (16f * s).dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = vipValue,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        fontSize = (16f * s).sp,
                        fontFamily = getFontForLocale(locale),
                        fontWeight = FontWeight.Medium,
                        color = getThemedTextColor(isDark)
                    )
                )
            }
        }
    }
}

/**
 * Shows the extra-credits promotion as a separate card; the parameter named float is the scale
 * factor for every size.
 */
@Composable
fun ExtraCreditsRewardCard(
    currentDarkMode: Boolean,
    currentLocale: String,
    float: Float
) {
    // Padding comes first, so the 10 × float top and 40 × float bottom spacing lies outside the
    // shadow and border, and wrapContentHeight lets the card grow with its text.
    Card(
        modifier = Modifier
            .padding(top = (10f * float).dp, bottom = (40f * float).dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(14.dp)
            )
            .border(
                width = 0.5.dp,
                brush = Brush.linearGradient(
                    listOf(
                        if (currentDarkMode) Color(0xFFAE9385) else Color(0xFFCEC9C9),
                        if (currentDarkMode) Color(0xFF483D37) else Color(0xFFEEEEEE),
                        if (currentDarkMode) Color(0xFFAE9385) else Color(0xFFCEC9C9),
                    )
                ),
                shape = RoundedCornerShape(14.dp)
            ),
        colors = CardDefaults.cardColors(containerColor = getThemedCardBackground(currentDarkMode)),
        shape = RoundedCornerShape(14.dp),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        // spacedBy puts 10 × float between the icon, the title and the description.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = (20f * float).dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy((10f * float).dp)
        ) {
            // Color.Unspecified draws the icon in its own colors instead of the default content
            // tint.
            Icon(
                painter = painterResource(Res.drawable.extra_credits_icon),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .size((30f * float).dp),
            )
            Text(
                text = Strings.extraCreditsRewardTitle(currentLocale),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontFamily = getFontForLocale(currentLocale),
                    fontSize = (18f * float).sp,
                    color = getThemedTextColor(currentDarkMode),
                    fontWeight = FontWeight.Medium
                )
            )
            // The description uses the same grey in both themes, while the title follows the dark
            // flag.
            Text(
                text = Strings.extraCreditsRewardDescription(currentLocale),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontFamily = getFontForLocale(currentLocale),
                    fontSize = (16f * float).sp,
                    fontWeight = FontWeight.Normal,
                    color = Color(0xFF989898)
                )
            )
        }
    }
}

/**
 * Draws one benefit tile: an icon in a 60 × s square above a label. The font locale comes from the
 * injected LocaleManager and the scale from LocalScaleFactor, while the caller picks the label
 * text and the icon variant.
 */
@Composable
private fun SubscriptionFeatureItem(
    icon: DrawableResource,
    text: String,
    currentDarkMode: Boolean,
    modifier: Modifier = Modifier
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val s = LocalScaleFactor.current
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size((60f * s).dp),
            contentAlignment = Alignment.Center
        ) {
            // fillMaxSize makes the icon cover the whole 60 × s box, and Color.Unspecified keeps
            // the drawable's own colors.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.fillMaxSize(),
            )
        }
        Spacer(Modifier.height((10f * s).dp))
        // The label is limited only by the tile's weighted slot, so long text wraps there and
        // stays centered.
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = (18f * s).sp,
                fontFamily = getFontForLocale(currentLocale),
                fontWeight = FontWeight.Medium,
                color = getThemedTextColor(currentDarkMode)
            )
        )
    }
}
