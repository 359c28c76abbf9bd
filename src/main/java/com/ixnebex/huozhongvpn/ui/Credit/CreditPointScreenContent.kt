/*
 * Draws the credit-point screen as a callable Compose object: a pull-to-refresh box wraps a top
 * bar, a balance card set over an orange band, and a lower section chosen by the user's role. All
 * changing data arrives as State or MutableState holders, and invoke reads their value fields, so
 * the screen recomposes when any of them changes. A refresh starts from the pull gesture held in
 * pullRefreshState or, on desktop, from a mouse-drag handler; both lead to onRefresh. isRefreshing
 * drives the indicator, which is drawn last so it sits on top of the content.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.empty_history
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.Credit
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ui.TopBarMenu
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * Holds every input the screen needs, so invoke takes no arguments. Two scopes are kept: scope is
 * given to the desktop drag handler, and coroutineScope opens the drawer. selectedPlan is passed
 * through to the plan rows.
 */
internal class CreditPointScreenContent(
    private val pullRefreshState: PullRefreshState,
    private val scope: CoroutineScope,
    private val isRefreshing: MutableState<Boolean>,
    private val onRefresh: () -> Unit,
    private val dragTriggered: MutableState<Boolean>,
    private val scale: Float,
    private val isWideScreen: Boolean,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val creditPlans: State<List<CreditPlans>>,
    private val alpha: State<Float>,
    private val currentLocale: State<String>,
    private val isDarkTheme: Boolean,
    private val creditPoint: State<Credit?>,
    private val creditViewModel: CreditViewModel,
    private val navController: NavController,
    private val userRole: State<String?>,
    private val selectedPlan: MutableState<CreditPlans?>
) {
    /**
     * operator invoke lets a caller build an instance and call it like a composable,
     * CreditPointScreenContent(...)().
     */
    @Composable
    operator fun invoke() {
        // pullRefresh is applied on every platform, and desktop adds a pointer handler on top of
        // it through then.
        Box(
            modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState).then(
                if (Platform.isDesktop) {
                    // Desktop has no touch pull gesture, so a mouse drag triggers the refresh
                    val handler = remember(scope, isRefreshing, onRefresh) {
                        // remember rebuilds the handler only when scope, isRefreshing or onRefresh
                        // changes, so the same instance survives ordinary recompositions.
                        PullToRefreshInput(dragTriggered, scope, onRefresh, isRefreshing)
                    }
                    // The Unit key means the pointer block started in the first composition keeps
                    // running across recompositions. handler(this) passes the PointerInputScope to
                    // the handler's invoke.
                    Modifier.pointerInput(Unit) { handler(this) }
                } else {
                    Modifier
                }
            )
        ) {
            // iOS gets a fixed bottom padding of 30dp times scale, and the branches below use
            // navigationBarsPadding only on the other platforms.
            Column(
                modifier = Modifier.fillMaxSize()
                    .then(if (!Platform.isIOS) Modifier else Modifier.padding(bottom = 30.dp * scale))
            ) {
                // The menu lambda launches in coroutineScope because DrawerState.open is a suspend
                // function.
                TopBarMenu(
                    isWideScreen,
                    { coroutineScope.launch { drawerState.open() } },
                    currentLocale.value,
                    Strings.creditPoints(currentLocale.value)
                )
                // The header is 130dp times scale tall, so at scale 1.0 the orange band below
                // fills the top 65dp and the card starts across it.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .height(130.dp * scale)
                ) {
                    // A Box stacks its children in order, so the band drawn first lies under the
                    // balance card that follows.
                    Box(Modifier.fillMaxWidth().fillMaxHeight(0.5f).background(Color(0xFFFF6F00)))
                    Card(
                        modifier = Modifier.wrapContentHeight().padding(horizontal = 20.dp * scale),
                        shape = RoundedCornerShape(5.dp * scale),
                        colors = CardDefaults.cardColors(
                            containerColor = if (isDarkTheme) Color(0xFF191919) else Color.White
                        )
                    ) {
                        CreditPointBalance(scale, navController, creditPoint, alpha, currentLocale)
                    }
                }
                // A null role shows a skeleton: a gray bar and a placeholder card, both faded by
                // the shared alpha value.
                if (userRole.value == null) {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp * scale)
                            .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier)
                    ) {
                        // The bar height is 22 times scale times 1.2 in dp, so at scale 1.0 it is
                        // 26.4dp. Its gray colour takes the current alpha value as its opacity.
                        Box(
                            Modifier.width(250.dp * scale)
                                .height((22 * scale * 1.2f).dp)
                                .background(Color.Gray.copy(alpha = alpha.value), RoundedCornerShape(4.dp))
                        )
                        Spacer(Modifier.height(16.dp * scale))
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(5.dp * scale),
                            colors = CardDefaults.cardColors(
                                containerColor = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White
                            )
                        ) {
                            CreditPointCardContent(scale, alpha)
                        }
                    }
                } else {
                    // Any non-null role other than exactly "SVIP" sees the plan list. The match is
                    // case-sensitive, so "svip" still gets the list.
                    if (userRole.value != "SVIP") {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp * scale)
                                .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier),
                            verticalArrangement = Arrangement.spacedBy(16.dp * scale)
                        ) {
                            // The summary header is always the first lazy item, ahead of the plan
                            // rows or placeholders.
                            item {
                                CreditPointListItemContent(scale, isDarkTheme, creditPlans, alpha, currentLocale)
                            }
                            // An empty plan list shows three placeholder rows in place of real
                            // plans.
                            if (creditPlans.value.isEmpty()) {
                                // Placeholders while the plans are loading
                                items(3) { index ->
                                    CreditPlanItem(isDarkTheme, scale, alpha)(this, index)
                                }
                            } else {
                                // The list is read once, so the item count and the list passed to
                                // each row come from the same snapshot.
                                val plans = creditPlans.value
                                // Each row factory returns a function that is called with the
                                // LazyItemScope and the row index, which selects the plan.
                                items(plans.size) { index ->
                                    CreditPlanItemContent(
                                        plans, isDarkTheme, scale, creditViewModel,
                                        currentLocale, creditPoint, selectedPlan
                                    )(this, index)
                                }
                            }
                        }
                    } else {
                        // For an SVIP role, an image and a message are centred in a scrollable
                        // box, with no plan list.
                        Box(
                            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painterResource(Res.drawable.empty_history),
                                    "Empty History",
                                    Modifier.size(350.dp * scale)
                                )
                                Spacer(Modifier.height(12.dp * scale))
                                // The message uses the locale-specific string and font, in the
                                // same orange as the header band.
                                Text(
                                    text = Strings.emptyCreditPlan(currentLocale.value),
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp * scale),
                                    color = Color(0xFFFF6F00),
                                    fontSize = 20.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale.value),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
            // As the last child of the outer Box, the indicator draws over all content at top
            // centre, shown while isRefreshing is true or a pull is in progress.
            PullRefreshIndicator(
                isRefreshing.value,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
                Color(0xFFFF6F00)
            )
        }
    }
}
