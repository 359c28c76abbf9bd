/*
 * Renders the bottom tab bar with four tabs: home, subscription plans, a third tab that depends on
 * the platform, and the account tab. It collects the locale, the scale factor and two alert flows
 * from the view models as Compose state, and rebuilds the item list on every recomposition. It
 * highlights the tab whose route matches the parent of the current back-stack route. A tap either
 * sends a logged-out user to "auth", or refreshes both alert sources and navigates to the tab.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.PointAlertsState
import com.ixnebex.huozhongvpn.ViewModels.TicketAlertsState
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.iconhomeunsel
import huozhongvpn.composeapp.generated.resources.iconhomesel
import huozhongvpn.composeapp.generated.resources.icon_buy_no_sel
import huozhongvpn.composeapp.generated.resources.icon_buy_sel
import huozhongvpn.composeapp.generated.resources.icon_huoai_sel
import huozhongvpn.composeapp.generated.resources.icon_huoai_no_sel
import huozhongvpn.composeapp.generated.resources.iconWishingsel4x
import huozhongvpn.composeapp.generated.resources.iconWishingalert16
import huozhongvpn.composeapp.generated.resources.iconWishingunsel4x
import huozhongvpn.composeapp.generated.resources.iconWishingunselalert16
import huozhongvpn.composeapp.generated.resources.iconMysel4x
import huozhongvpn.composeapp.generated.resources.iconMyalert16
import huozhongvpn.composeapp.generated.resources.iconMyunsel4x
import huozhongvpn.composeapp.generated.resources.iconMyunselalert16

// --- 底部导航条 ---
@Composable
fun BottomNavigationBar(
    isDarkTheme: Boolean,
    isLoggedIn: Boolean,
    navController: NavController,
    fanClubViewModel: FanClubViewModel,
    alertSystemViewModel: AlertSystemViewModel
) {
    // LocaleManager is injected through Koin rather than passed as a parameter. Collecting
    // currentLocale as state makes every label and the label font recompose when the language
    // changes.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Multiplies the 32dp icon size, the label padding and the 16sp font size, so a factor of 1.25
    // gives 40dp icons and 20sp labels.
    val scaleFactor = LocalScaleFactor.current
    // Both alert flows are collected here so that a change in either one recomposes the bar and
    // swaps in the alert icon variant.
    val pointAlertsState by fanClubViewModel.pointAlertStatus.collectAsState()
    val ticketMessageAlertsState by alertSystemViewModel.ticketMessageAlertsStatus.collectAsState()
    // The safe cast turns every state other than Success into false, so a badge appears only after
    // a successful load that reports alerts.
    val hasPointAlerts = (pointAlertsState as? PointAlertsState.Success)?.hasAlerts == true
    val hasTicketAlerts = (ticketMessageAlertsState as? TicketAlertsState.Success)?.hasAlerts == true

    // 底部导航项列表
    val bottomNavItems = buildList {
        // Items are added in a fixed order, and exactly one third item is added per platform, so
        // the bar always holds four tabs in this sequence.
        add(BottomNavigationBarItem(
            label = Strings.homeNavBar(currentLocale),
            icon =  Res.drawable.iconhomeunsel,
            selectedIcon = Res.drawable.iconhomesel,
            screen = Screen.BottomNav.Home
        ))
        add(BottomNavigationBarItem(
            label = Strings.buyNavBar(currentLocale),
            icon = Res.drawable.icon_buy_no_sel,
            selectedIcon = Res.drawable.icon_buy_sel,
            screen = Screen.BottomNav.SubscriptionPlan
        ))
        // 根据平台决定是否显示 "送我火种"

        if (Platform.isIOS){

            // On iOS the third tab is HuoAI, and its icons ignore both the login state and any
            // alerts.
            add(BottomNavigationBarItem(
                label = Strings.huoAI(currentLocale),
                icon = Res.drawable.icon_huoai_sel,
                selectedIcon = Res.drawable.icon_huoai_no_sel,
                screen = Screen.BottomNav.HuoAI
            ))

        }else{
            // On other platforms the alert icon is used only when the user is logged in and
            // hasPointAlerts is true; a logged-out user always sees the plain pair.
            add(BottomNavigationBarItem(
                label = Strings.giftsNavBar(currentLocale),
                icon = if (!isLoggedIn) Res.drawable.iconWishingsel4x else if (hasPointAlerts) Res.drawable.iconWishingalert16 else Res.drawable.iconWishingsel4x,
                selectedIcon = if (!isLoggedIn) Res.drawable.iconWishingunsel4x else if (hasPointAlerts) Res.drawable.iconWishingunselalert16 else Res.drawable.iconWishingunsel4x,
                screen = Screen.BottomNav.RedeemPoints
            ))

        }




        // 添加 "我的" 导航项
        add(BottomNavigationBarItem(
            label = Strings.meNavBar(currentLocale),
            icon = if (!isLoggedIn) Res.drawable.iconMysel4x else if (hasTicketAlerts) Res.drawable.iconMyalert16 else Res.drawable.iconMysel4x,
            selectedIcon = if (!isLoggedIn) Res.drawable.iconMyunsel4x else if (hasTicketAlerts) Res.drawable.iconMyunselalert16 else Res.drawable.iconMyunsel4x,
            screen = Screen.BottomNav.MyAccount
        ))
    }

    // Reading the back stack entry as state recomposes the bar after every navigation, which keeps
    // the highlighted tab current.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // The result is compared with each item's screen.route. A nested screen therefore keeps its
    // tab highlighted only when this mapping returns that tab's route.
    val selectedBottomNavRoute = Screen.getBottomNavParent(currentRoute)

    // 深色主题下绘制顶部分隔线
    NavigationBar(
        modifier = if (isDarkTheme) Modifier.drawWithContent {
            // The content is drawn first, so the 0.5dp line at y = 0 sits on top of the bar's top
            // edge. On a density of 2 the stroke is 1px wide.
            drawContent()
            drawLine(
                color = Color(0xFF453A34),
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 0.5.dp.toPx()
            )
        } else Modifier,
        containerColor = if (isDarkTheme) Color(0xFF2E2723) else Color(0xFFEFEFEF)
    ) {
        // 使用 bottomNavItems 进行迭代
        bottomNavItems.forEach { item ->
            val isSelected = selectedBottomNavRoute == item.screen.route
            // indicatorColor is transparent, so the selection shows only through the swapped icon
            // and the orange label.
            NavigationBarItem(
                selected = isSelected,
                onClick = {
                    // "发现" 和 "我的" 项不需要登录
                    val needsLogin = item.screen != Screen.BottomNav.Home
                        && item.screen != Screen.BottomNav.MyAccount
                    if (!isLoggedIn && needsLogin) {
                        // 用户未登录,且点击的是 "发现" 和 "我的" 以外的页面,导航到登录界面
                        navController.navigate("auth") // 导航到路由 "auth"
                    } else {
                        // 用户已登录，或点击的是 "发现" 或 "我的" 页面
                        if (item.screen.route != currentRoute) {
                            // 只有当目标路由不是当前路由时,才进行导航
                            if (isLoggedIn) {
                                // Both alert sources are refetched just before a real tab switch
                                // by a logged-in user, so badges update on navigation. A tap on
                                // the tab that is already showing skips this refetch.
                                fanClubViewModel.fetchPointAlerts()
                                alertSystemViewModel.fetchTicketAlerts(true)
                            }
                            // item.screen.route is compared with the raw currentRoute, not the
                            // mapped parent, so tapping a tab while one of its nested screens is
                            // open still navigates to the tab root.
                            navController.navigate(item.screen.route) {
                                launchSingleTop = true // 避免创建重复的实例
                                restoreState = true
                                //  Tab 切换时,恢复其之前保存的状态。
                            }

                        }
                    }
                },
                icon = {
                    Icon(
                        painter = painterResource(if (isSelected) item.selectedIcon else item.icon),
                        contentDescription = item.label,
                        modifier = Modifier.size(32.dp * scaleFactor),
                        tint = Color.Unspecified
                    )
                },
                label = {
                    Text(
                        text = item.label,
                        modifier = Modifier.padding(vertical = 2.dp * scaleFactor, horizontal = 16.dp * scaleFactor),
                        style = TextStyle(
                            color = if (isSelected) Color(0xFFFF6F00) else if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale),

                        )
                    )

                },
                colors = NavigationBarItemDefaults.colors(
                    selectedTextColor = Color(0xFFFF6F00),
                    indicatorColor = Color.Transparent,
                    unselectedTextColor =if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898),


                )
            )
        }
    }
}
