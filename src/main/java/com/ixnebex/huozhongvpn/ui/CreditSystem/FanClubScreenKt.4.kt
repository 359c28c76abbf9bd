package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.DrawableRegistry
import huozhongvpn.composeapp.generated.resources.DrawableResources2
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.LayoutModifiers
import org.jetbrains.compose.resources.painterResource

/**
 * Empty-state content for a lazy list item. It takes the LazyItemScope as a parameter because
 * fillParentMaxSize only exists on that scope.
 */
@Composable
private fun emptyHistoryItemOne(
    scaleFactor: Float,
    isDarkTheme: Boolean,
    controller: NavController,
    currentLanguage: State<String>,
    scope: LazyItemScope
) {
    with(scope) {
        // fillParentMaxSize sizes the box to the list's viewport rather than to its content, so
        // the message is centred in the visible area even though it is a single item.
        Box(
            modifier = Modifier.fillParentMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column (
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Color.Unspecified leaves the painter's own colours untouched instead of tinting
                // the icon with the content colour.
                Icon(
                    painter = painterResource(DrawableRegistry.getGiftsNavSelectedIcon()),
                    contentDescription = "Back",
                    modifier = LayoutModifiers.sizeModifier(60,scaleFactor, modifier = Modifier),
                    tint = Color.Unspecified
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                // Text sizes scale linearly with scaleFactor. For example, 16.sp at scaleFactor
                // 1.25 gives 20.sp, and the button label below goes from 18.sp to 22.5.sp.
                Text(
                    text = Strings.emptyTierHistoryText(currentLocale(currentLanguage)),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale(currentLanguage))
                    ),
                    textAlign = TextAlign.Center
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                // The clickable is attached to the modifier returned by backgroundModifier, so
                // taps register on the orange button area. The 12-based padding value is passed to
                // combinedPaddingModifier separately.
                Row(
                    modifier = LayoutModifiers.combinedPaddingModifier(
                        8f,
                        scaleFactor,
                        LayoutModifiers.backgroundModifier(
                            8f, LayoutModifiers.paddingModifier(Modifier
                                .wrapContentWidth(), 8f), color = Color(0xFFFF6F00)
                        )
                            .clickable {
                                // Each tap pushes another invite-and-earn entry onto the back
                                // stack.
                                navigateToInviteAndEarn(controller)
                            },
                        LayoutModifiers.paddingValueModifier(12, scaleFactor)
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {


                    // The icon tint matches the label colour for each theme, so the icon and the
                    // text read as one control against the orange background.
                    Icon(
                        painter = painterResource(
                            DrawableResources2.getResourceItem02()
                        ),
                        contentDescription = "Back",
                        modifier = LayoutModifiers.sizeModifier(20,scaleFactor, modifier = Modifier),
                        tint = if (isDarkTheme)Color(0xFF2E2723) else Color.White

                    )
                    LayoutModifiers.horizontalSpacer(5, scaleFactor, modifier = Modifier)
                    Text(
                        text = Strings.fanClubReferButton(currentLocale(currentLanguage)),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale(currentLanguage))
                        )
                    )
                }


            }

        }

    }
}


/**
 * Renders the same empty state as emptyHistoryItemOne. Edits to one need repeating in the other to
 * keep both screens identical.
 */
@Composable
private fun emptyHistoryItemTwo(
    scaleFactor: Float,
    isDarkTheme: Boolean,
    controller: NavController,
    currentLanguage: State<String>,
    scope: LazyItemScope
) {
    with(scope) {
        Box(
            modifier = Modifier.fillParentMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column (
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(DrawableRegistry.getGiftsNavSelectedIcon()),
                    contentDescription = "Back",
                    modifier = LayoutModifiers.sizeModifier(60,scaleFactor, modifier = Modifier),
                    tint = Color.Unspecified
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                Text(
                    text = Strings.emptyTierHistoryText(currentLocale(currentLanguage)),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale(currentLanguage))
                    ),
                    textAlign = TextAlign.Center
                )
                LayoutModifiers.verticalSpacer(16f, scaleFactor, modifier = Modifier)
                Row(
                    modifier = LayoutModifiers.combinedPaddingModifier(
                        8f,
                        scaleFactor,
                        LayoutModifiers.backgroundModifier(
                            8f, LayoutModifiers.paddingModifier(Modifier
                                .wrapContentWidth(), 8f), color = Color(0xFFFF6F00)
                        )
                            .clickable {
                                navigateToInviteAndEarn(controller)
                            },
                        LayoutModifiers.paddingValueModifier(12, scaleFactor)
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {


                    Icon(
                        painter = painterResource(
                            DrawableResources2.getResourceItem02()
                        ),
                        contentDescription = "Back",
                        modifier = LayoutModifiers.sizeModifier(20,scaleFactor, modifier = Modifier),
                        tint = if (isDarkTheme)Color(0xFF2E2723) else Color.White

                    )
                    LayoutModifiers.horizontalSpacer(5, scaleFactor, modifier = Modifier)
                    Text(
                        text = Strings.fanClubReferButton(currentLocale(currentLanguage)),
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale(currentLanguage))
                        )
                    )
                }


            }

        }

    }
}

// Navigates to the invite-and-earn screen
private fun navigateToInviteAndEarn(controller: NavController) {
    // The route must match a destination registered in the NavController's graph.
    // NavController.navigate throws IllegalArgumentException for a route it cannot resolve.
    controller.navigate("inviteAndEarn")

}
