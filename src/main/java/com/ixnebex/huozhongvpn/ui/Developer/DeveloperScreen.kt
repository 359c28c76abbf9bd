/*
 * Shows a developer-mode screen with three swipeable pages for URL management, connection and
 * logs, set below a back top bar and under a row of tabs that floats over the pager. The pager
 * state holds the selected page. Swiping changes its currentPage, which sets each tab's scale,
 * text colour and background. Tapping a tab starts an animated scroll on the coroutine scope
 * passed in. NodeViewModel and LocaleManager come from Koin, and the collected locale sets the
 * title, the tab labels and the font. Most sizes are multiplied by the ambient scale factor.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The caller supplies every view model except NodeViewModel, which is injected here. The same
 * coroutineScope starts tab-tap scrolls and is also handed to the Connection page.
 */
@Composable
fun DeveloperScreen(
    coroutineScope: CoroutineScope,
    isDarkTheme: Boolean,
    navController: NavController,
    homeViewModel: HomeViewModel,
    ChangeURLViewModel: ChangeURLViewModel,
    userViewModel: UserViewModel
) {
    // Only the Connection page uses this injected NodeViewModel.
    val nodeViewModel: NodeViewModel = koinInject()
    val localeManager: LocaleManager = koinInject()
    // Because the locale flow is collected as state, a locale change recomposes the screen, so the
    // title, tab labels and font update together.
    val currentLocale by localeManager.currentLocale.collectAsState()
    
    // Each dp and sp size below is multiplied by this factor, except the 10.dp corner radii of the
    // tab pills. For example, with a factor of 1.5 the tab text becomes 27sp.
    val scaleFactor = LocalScaleFactor.current

    // This list order sets the page indices: 0 is URL, 1 is Connection and 2 is Logs. It must
    // match the when branches inside the pager. The English strings are also the keys passed to
    // getCategoryLabel for translation.
    val categories = listOf("URL", "Connection", "Logs")

    // The page count is taken from categories.size, which is 3 here. A category added without a
    // matching when branch would show an empty page.
    val pagerState = rememberPagerState(
        pageCount = { categories.size }
    )

    // The background colour is fixed and does not change with isDarkTheme.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFAF8F5)),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The title passed to the top bar is the developerMode string for the current locale.
            TopBarBack(navController, isDarkTheme, currentLocale, Strings.developerMode(currentLocale))

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Pager page main content
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // The pager comes before the Card inside the Box, so the tab card is drawn on
                    // top of it and covers the top of each page.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth(),
                    ) { page ->
                        when (page) {
                            // Each page gets isDarkTheme. The URL page also gets the
                            // ChangeURLViewModel passed to this screen.
                            0 -> URLManagerScreen(isDarkTheme, ChangeURLViewModel)
                            // The Connection page gets the outer coroutine scope along with the
                            // home, node and user view models.
                            1 -> Connection(isDarkTheme,coroutineScope, homeViewModel, nodeViewModel, userViewModel)
                            // The Logs page needs only the theme flag.
                            2 -> DeveloperLogsScreen(isDarkTheme)
                        }
                    }

                    // Category tabs overlaid on top
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp * scaleFactor)
                            .padding(top = 20.dp * scaleFactor),
                        shape = RoundedCornerShape(12.dp * scaleFactor),
                        colors = CardDefaults.cardColors(
                            containerColor = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp * scaleFactor)
                    ) {
                        // Combined with weight(1f) on each child, SpaceEvenly gives the three tabs
                        // equal widths, each a third of the padded row.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(5.dp * scaleFactor),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The loop runs again on every recomposition, so a tab's look follows
                            // pagerState.currentPage as the pager settles on a new page.
                            categories.forEachIndexed { index, category ->
                                val isSelected = index == pagerState.currentPage
                                // The translated label is looked up by the English category key,
                                // so renaming an entry in categories changes the lookup as well.
                                val translatedCategory = Strings.getCategoryLabel(category, currentLocale)

                                // Animate scale for smooth transitions
                                val scale by animateFloatAsState(
                                    targetValue = if (isSelected) 1f else 0.95f,
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioMediumBouncy,
                                        stiffness = Spring.StiffnessLow
                                    ),
                                    label = "scale_animation"
                                )

                                // Animate text color
                                val textColor by animateColorAsState(
                                    targetValue = if (isSelected) Color.White else Color(0xFFB3B3B3),
                                    animationSpec = tween(100, easing = FastOutSlowInEasing),
                                    label = "text_color_animation"
                                )

                                // Gradient background for the selected tab
                                val backgroundBrush = if (isSelected) {
                                    // The selected tab gets a left-to-right orange gradient under
                                    // white text. It also springs to full scale with a bouncy,
                                    // low-stiffness spring, while the other tabs settle at 0.95.
                                    Brush.horizontalGradient(
                                        0.0f to Color(0xFFFF6F00),
                                        1.0f to Color(0xFFFF8C00)
                                    )
                                } else {
                                    // A transparent fill lets the card colour show through
                                    // unselected tabs, which use grey text.
                                    SolidColor(Color.Transparent)
                                }

                                // weight(1f) gives this tab an equal share of the row's width.
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Modifier order matters here. scale shrinks the whole pill,
                                    // clip and background round the corners of the gradient, and
                                    // clickable wraps the inner padding so the padded area also
                                    // reacts to taps. With indication set to null, taps show no
                                    // ripple.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .scale(scale)
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                backgroundBrush,
                                                RoundedCornerShape(10.dp)
                                            )
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {
                                                // animateScrollToPage is a suspend function, so it
                                                // must run in a coroutine. It is launched on the
                                                // caller's scope, and the highlight moves when
                                                // currentPage changes during the scroll.
                                                coroutineScope.launch {
                                                    pagerState.animateScrollToPage(index)
                                                }
                                            }
                                            .padding(horizontal = 12.dp * scaleFactor),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically

                                    ) {
                                        // The label uses the font chosen for the current locale.
                                        // Its size is 18sp times the scale factor, and its colour
                                        // is the animated textColor.
                                        Text(
                                            text = translatedCategory,
                                            modifier = Modifier.padding(vertical = 8.dp * scaleFactor),
                                            style = TextStyle(
                                                color = textColor,
                                                fontSize = 18.sp * scaleFactor,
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
                }
            }

        }
    }
}
