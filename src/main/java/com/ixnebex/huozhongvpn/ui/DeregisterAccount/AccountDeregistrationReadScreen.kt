/*
 * Renders the account-deletion notice: a red warning banner, a numbered list of clauses from
 * AccountDeregistrationViewModel for the current locale, an agreement checkbox and a Next button.
 * The agreement flag lives in the view model and is collected as state, so the circle and its
 * label both toggle it through setAgreeDeletion and the UI recomposes from the emitted value. Next
 * can only be clicked once agreement is set. It records a forward navigation before going to
 * "passwordDeregistration", and the dispose handler reads that record to decide whether to clear
 * the agreement.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_check
import huozhongvpn.composeapp.generated.resources.warning1

@Composable
fun AccountDeregistrationReadScreen(isDarkTheme: Boolean, navController: NavController) {
    val localeManager = koinInject<LocaleManager>()
    // Collecting the locale as state means a locale change recomposes the screen, which recomputes
    // the title and content lists and every localized string below.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // The agreement flag read from this view model is not owned by the composable, so it keeps its
    // value after the screen is gone unless onDispose clears it.
    val accountDeregistrationViewModel = koinInject<AccountDeregistrationViewModel>()

    // The title and content lists are treated as parallel: index i of title is the heading and
    // index i of content is its body. Both are fetched again on every recomposition.
    val title = accountDeregistrationViewModel.getTitle(currentLocale)
    val content = accountDeregistrationViewModel.content(currentLocale)

    val isAgreeDeletion by accountDeregistrationViewModel.isAgreeDeletion.collectAsState()
    // This is a remembered local flag rather than view model state. It survives recomposition but
    // starts again at false whenever this screen re-enters composition.
    val isNavigatingForward = remember { mutableStateOf(false) }

    // Keying on Unit means the effect is set up once, so onDispose runs only when the screen
    // leaves composition, not on recompositions.
    DisposableEffect(Unit) {
        onDispose {
            // Reset agreement when leaving the screen unless we navigated forward
            if (!isNavigatingForward.value) {
                // Leaving by any route other than Next clears the agreement, so a later visit
                // shows the box unchecked. Leaving through Next keeps the flag set.
                accountDeregistrationViewModel.setAgreeDeletion(false)
            }
        }
    }

    // The responsive dimensions read further down are taken inside this provider's scope, with the
    // same scaleFactor used for the hand-scaled sizes.
    ResponsiveUIProvider(scaleFactor) {

        Surface(modifier = Modifier.fillMaxSize()) {

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isDarkTheme) BG_DARK else BG_LIGHT),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    TopBarBack(navController, isDarkTheme, currentLocale, Strings.deleteAccountWarning(currentLocale))

                    val responsive = LocalResponsiveDimensions.current
                    // The list has three sections: a single banner item, one item per title entry,
                    // and a single footer item holding the checkbox and the Next button.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = responsive.horizontalPadding)
                    ) {

                        item {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .border(1.dp * scaleFactor, Color(0xFFFF2929), RoundedCornerShape(14.dp))
                                    .padding(12.dp * scaleFactor),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The 30dp size includes the 12dp end padding, so at scaleFactor 1
                                // the icon itself draws in an 18dp area. It is decorative, so it
                                // has no content description.
                                Image(
                                    painter = painterResource(Res.drawable.warning1),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(30.dp * scaleFactor)
                                        .padding(end = 12.dp * scaleFactor)
                                )

                                Text(
                                    text = Strings.deleteAccountWarningDesc(currentLocale),
                                    color = Color(0xFFFF2929),
                                    fontSize = (16 * scaleFactor).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                            Spacer(modifier = Modifier.height(26.dp * scaleFactor))
                        }

                        // The title list alone sets the number of clauses. Numbering is one-based:
                        // index 0 shows "1. " and index 2 shows "3. ".
                        itemsIndexed(title) { index, item ->

                            Row(verticalAlignment = Alignment.Top) {
                                Text(
                                    text = "${index + 1}. ",
                                    color = if(isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                    fontSize = (18 * scaleFactor).sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                                Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                                Text(
                                    text = item,
                                    color = if(isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                    fontSize = (18 * scaleFactor).sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                            Spacer(modifier = Modifier.height(8.dp * scaleFactor))
                            Text(
                                text = content.getOrNull(index) ?: "",
                                color = if(isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                fontSize = (16 * scaleFactor).sp,
                                lineHeight = (24 * scaleFactor).sp,
                                fontFamily = getFontForLocale(currentLocale))

                            Spacer(modifier = Modifier.height(26.dp * scaleFactor))

                        }

                        item {
                            Spacer(modifier = Modifier.height(36.dp * scaleFactor))
                            // The 80dp bottom padding leaves space below the Next button at the
                            // end of the scroll.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 80.dp * scaleFactor),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {

                                Row(modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically) {
                                    // The circle's border is orange when agreed and otherwise
                                    // grey, with a lighter grey in dark theme. The fill is orange
                                    // or transparent, so the unchecked state shows only the
                                    // outline.
                                    Box(modifier = Modifier.size(20.dp * scaleFactor)
                                        .clip(CircleShape)
                                        .border(1.dp * scaleFactor, if(isAgreeDeletion) {
                                            Color(0xFFFF6F00)
                                        } else if(isDarkTheme){
                                            Color(0xFFC7C7C7)
                                        }
                                        else {
                                            Color(0xFF808080)
                                        }, CircleShape)
                                        .background(if(isAgreeDeletion) Color(0xFFFF6F00) else Color.Transparent, CircleShape)
                                        .clickable { accountDeregistrationViewModel.setAgreeDeletion(!isAgreeDeletion) }
                                        ,
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The check mark draws only in the agreed state, on top of
                                        // the orange fill.
                                        if(isAgreeDeletion) {
                                            Icon(
                                                painter = painterResource(Res.drawable.ic_check),
                                                contentDescription = null,
                                                modifier = Modifier.size(12.dp * scaleFactor),
                                                tint = Color.White
                                            )
                                        }
                                    }

                                    Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                                    // The label runs the same toggle as the circle, which widens
                                    // the tap target to the text.
                                    Text(Strings.readAndAgreeDelete(currentLocale),
                                        modifier = Modifier.clickable {   accountDeregistrationViewModel.setAgreeDeletion(!isAgreeDeletion)  },
                                        color = if(isDarkTheme) Color(0xFFC7C7C7) else Color(0xFF808080),
                                        fontSize = (16 * scaleFactor).sp,
                                        fontFamily = getFontForLocale(currentLocale)

                                    )
                                }
                                Spacer(modifier = Modifier.height(22.dp * scaleFactor))

                                // While agreement is unset, clickable(enabled = false) ignores
                                // taps and the grey background and text colour signal the disabled
                                // state. Clipping before clickable keeps the ripple within the
                                // rounded corners.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(12.dp))
                                        .clickable(enabled = isAgreeDeletion) {
                                            // The flag must be set before navigate. Navigating
                                            // removes this screen, and its onDispose then reads
                                            // the flag. Setting it afterwards would leave false in
                                            // place, and the agreement would be cleared on the way
                                            // forward.
                                            isNavigatingForward.value = true
                                            navController.navigate("passwordDeregistration")
                                        }
                                        .background(
                                            if (isAgreeDeletion) Color(0xFFFF6F00) else {if(isDarkTheme) Color(0xFF3D3733) else Color(0xFFE5E5E5)}
                                        )
                                        .padding(12.dp * scaleFactor),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        Strings.next(currentLocale), color = if (isAgreeDeletion) {
                                            // When enabled, the text is near-black on orange in
                                            // dark theme and white in light theme. When disabled,
                                            // it is the same grey in both themes.
                                            if (isDarkTheme) Color(0xFF24201B) else Color.White
                                        } else Color(
                                            0xFFA1A1A1
                                        )
                                        , fontWeight = FontWeight.SemiBold,
                                        fontFamily = getFontForLocale(currentLocale))
                                }
                            }
                        }

                    }
                }
            }

        }
    }

}
