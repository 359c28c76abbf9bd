package com.ixnebex.huozhongvpn.ui.MyAccount

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.BuildConfig
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketAlertsState
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicator
import com.ixnebex.huozhongvpn.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT as LightBackground
import com.ixnebex.huozhongvpn.ui.theme.LocalLocalizedStrings
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Green1DC069 as MainGreen
import com.ixnebex.huozhongvpn.ui.theme.GrayAEAEAE as ThirdGray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun MyAccountScreen(
    navController: NavController,
    userViewModel: UserViewModel,
    isEnabled: Boolean,
    verifyOtpViewModel: VerifyOtpViewModel,
    homeViewModel: HomeViewModel,
    coroutineScope: CoroutineScope,
    isLoggedIn: Boolean,
    scaleOffset: Dp,
    alertSystemViewModel: AlertSystemViewModel ,// Alert data manager
    expiredRoleAlertViewModel: ExpiredRoleAlertViewModel
) {
    //viewModels
    val localeManager: LocaleManager = koinInject()
    val deregistrationViewModel: AccountDeregistrationViewModel = koinInject()
    val stableModeViewModel: StableModeViewModel = koinInject()
    // Collect locale state
    val currentLocale by localeManager.currentLocale
        .collectAsState()

    val statusBarHeight: Dp = rememberStatusBarHeight()

    val scaleFactor = LocalScaleFactor.current

    // 添加状态来控制登出确认弹窗
    var showLogoutConfirmDialog by remember { mutableStateOf(false) }

    // 监听用户数据状态
    val userData by userViewModel.userData.collectAsState()

    val creditViewModel = koinInject<CreditViewModel>()
    val preferencesStorage = koinInject<PreferencesStorage>()

    val currentMode by homeViewModel.isAdsBlock.collectAsState()
    val isTunMode by homeViewModel.desktopIsTunMode.collectAsState()
    val isMacProxyMode by homeViewModel.macSystemProxyMode.collectAsState()
    // 添加状态来控制模式切换确认弹窗
    var showModeChangeDialog by remember { mutableStateOf(false) }

    // 稳定模式状态
    val isStableMode by stableModeViewModel.isStableMode.collectAsState()

    // 滚动状态
    var scrollState = rememberScrollState()

    val ticketState by alertSystemViewModel.ticketMessageAlertsStatus.collectAsState()

    // Only a Success state with hasAlerts counts. Any other state shows the settings button
    // without an alert mark.
    val hasTicketAlerts = (ticketState as? TicketAlertsState.Success)?.hasAlerts == true

    // 存储下拉距离
    var pullOffset by remember { mutableStateOf(0f) }
    // 收集加载状态
    val isRefreshing by userViewModel.isRefreshing.collectAsState()
    val userRole by userViewModel.userRole.collectAsState()

    // 在 userInfo 变化时更新存储的值
    var storedUsername by remember { mutableStateOf<String?>(null) }
    var storedUserEmail by remember { mutableStateOf<String?>(null) }
    var storedUserRole by remember { mutableStateOf<String?>(null) }
    var storedIsVerified by remember { mutableStateOf(false) }

    deregistrationViewModel.shouldSignOut.collectAsState()

    // The indicator follows isRefreshing from the view model, so it stays until the view model
    // clears the flag, not until onRefresh returns.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { userViewModel.refreshData(showLoading = true) },
    )

    // Runs once when the screen enters composition. A logged-in user whose email is present but
    // not verified has it removed before the data refresh. When userData is still null, the email
    // step is skipped.
    LaunchedEffect(Unit) {
        if(isLoggedIn){
            if (userData?.email != null && userData?.isVerified() == false){
                userViewModel.removeUnverifiedEmail()
            }
            userViewModel.refreshData()
        }
    }
    // 登录状态变化时从本地存储读取
    LaunchedEffect(
        key1 = isLoggedIn,
        block = {

            if(!isLoggedIn){
                // Logging out clears every mirrored field, so no earlier account's details remain.
                storedUsername = null
                storedUserEmail = null
                storedUserRole = null
                storedIsVerified = false
            }else{
                // Logging in reads the last saved profile so the screen has values before the
                // refreshed userData arrives.
                storedUsername = preferencesStorage.getUsername() ?: null
                storedUserEmail = preferencesStorage.getUserEmail() ?: null
                storedUserRole = preferencesStorage.getUserRole() ?: null
                // Comparing with true keeps storedIsVerified false unless the stored flag is
                // exactly true.
                storedIsVerified = preferencesStorage.getIsVerified() == true
            }
        }
    )

    // 在 userInfo 变化时更新存储的值
    LaunchedEffect(
        isLoggedIn,
        userData?.username,
        userData?.email,
        userData?.role,
        userData?.isVerified()
    ) {
        // Runs whenever login state or any of the four profile fields changes. Storage is written
        // before the local state, so both hold the same profile. A null userData leaves the
        // earlier values in place.
        if(isLoggedIn){
            userData?.let { info ->
                preferencesStorage.storeUsername(info.username)
                preferencesStorage.storeUserRole(info.role)
                preferencesStorage.storeUserEmail(info.email)
                preferencesStorage.storeIsVerified(info.isVerified())

                storedUsername = info.username
                storedUserEmail = info.email
                storedUserRole = info.role
                storedIsVerified = info.isVerified()
            }
        }
    }

      ResponsiveUIProvider(scaleFactor){
          val screenWidth = getScreenWidth()
          val context = LocalContext.current

          // 添加状态来控制进度显示
          var isLogoutLoading by remember { mutableStateOf(false) }
          var logoutProgress by remember { mutableStateOf(0f) }

          // 游戏加速模式切换弹窗状态
          var showGameBoostModeDialog by remember { mutableStateOf(false) }

          // 稳定模式弹窗状态
          var showStableModeInitialDialog by remember { mutableStateOf(false) }

          Box(
              modifier = Modifier
                  .pullRefresh(pullRefreshState)
                  .fillMaxSize()
                  .graphicsLayer {
                      // The whole card, including its clip and background, moves down by
                      // scaleOffset.
                      translationY = scaleOffset.toPx()
                      // shadowElevation is in pixels and grows with the offset. For example,
                      // scaleOffset 100.dp gives 8 × 100 / 1000 = 0.8.
                      this.shadowElevation = 8f * (scaleOffset.value / 1000f)
                  }
                  .clip(RoundedCornerShape(16 * scaleFactor.dp))
                  .background(LightBackground)
                  .nestedScroll(
                      object : androidx.compose.ui.input.nestedscroll.NestedScrollConnection{
                          // Only downward drag that the scrolling column left unused (it is
                          // already at the top) feeds the pull-to-refresh state. Returning
                          // Offset.Zero reports nothing consumed, so ancestors still see the same
                          // leftover. onPull runs in coroutineScope rather than inside this
                          // callback.
                          override fun onPostScroll(
                              consumed: Offset,
                              available: Offset,
                              source: NestedScrollSource
                          ): Offset {
                              if(source == NestedScrollSource.Drag&&available.y>0){
                                  coroutineScope.launch {
                                      pullRefreshState.onPull(pullDelta = available.y,isFromScroll = true)
                                  }
                              }
                              return Offset.Zero
                          }

                          // Any fling ends the pull, so the refresh either starts or the indicator
                          // springs back. The default onPreFling returns Velocity.Zero, so the
                          // fling still reaches the column untouched.
                          override suspend fun onPreFling(available: Velocity): Velocity {
                              coroutineScope.launch {
                                  pullRefreshState.onRelease()
                              }
                              return super.onPreFling(available)
                          }
                      }
                  ),
              contentAlignment = Alignment.TopCenter
          ) {
              Column(
                  modifier = Modifier
                      .fillMaxWidth()
                      .verticalScroll(scrollState),
                  horizontalAlignment = Alignment.CenterHorizontally
              ) {
                  //添加状态栏高度
                  Spacer(Modifier.height(statusBarHeight-6.dp))
                  // 添加下拉刷新指示器

                  Box(modifier = Modifier.fillMaxWidth()) {
                      // The divider shows only while pullOffset is positive. At zero it stays in
                      // the layout but is transparent, so the content does not shift.
                      HorizontalDivider(
                          thickness = 1.dp,
                          color = if (pullOffset > 0) Color.LightGray else Color.Transparent
                      )
                  }


                  // 2. 阳光地带按钮
                  if (userRole!=="BASIC_CODE") {
                      // Spacing scales with screen width against a 375 dp base. For example, a 750
                      // dp width gives 16 × 2 = 32 dp.
                      Spacer(Modifier.height(16.dp * (screenWidth / 375.dp)))


                      // 阳光地带卡片 - 需要权限检查
                      SunshineZoneCard(
                          hasAccess = userData?.canAccessPremiumFeatures() ?: false,
                          onClick = {
                              LogUtils.d("hasAccess", "${userData?.canAccessPremiumFeatures()} ")
                              navController.navigate(Screen.SunshineIsland.route) {
                                  // Pops back to Main with its state saved, avoids stacking a
                                  // second copy of the destination, and restores the saved state
                                  // when it is opened again.
                                  popUpTo(Screen.Main.route) { saveState = true }
                                  launchSingleTop = true
                                  restoreState = true
                              }
                          },localizedStrings = LocalLocalizedStrings.current,screenWidth =screenWidth.value
                      )
                  }




                  // 添加卡片组件
                  CreditCard(
                      homeViewModel = creditViewModel,
                      onTurnOnClick = { isChecked ->
                      }
                  )

                  // 4. 设置按钮
                  Spacer(modifier = Modifier.height(12.dp * (screenWidth / 375.dp)))
                  SettingsButton(
                      text = LocalLocalizedStrings.current.settings,
                      icon = Icons.Default.Settings,
                      hasAlerts = hasTicketAlerts,
                      onClick = {
                          coroutineScope.launch {
                              navController.navigate(Screen.Settings.route)
                          }

                      },screenWidth=screenWidth.value
                  )


                  // 7. 游戏模式和稳定模式
                  Spacer(modifier = Modifier.height(12.dp * (screenWidth / 375.dp)))
                  GameMode(
                      modifier = Modifier
                          .fillMaxWidth()
                          .padding(horizontal = 16.dp * (screenWidth / 375.dp)),
                      currentMode = currentMode,
                      isDeviceRoleBind = userData?.deviceLimit() == true,
                      onOptionSelected = { mode ->
                          coroutineScope.launch {
                              // Mode changes only apply when deviceLimit() is true. Otherwise the
                              // tap does nothing.
                              if (userData?.deviceLimit() == true) {
                                  // The game-boost option is recognised by this exact literal, and
                                  // it leads to its own dialog. Every other option goes to the
                                  // general mode-change dialog.
                                  if(mode == "游戏加速"){
                                      coroutineScope.launch {
                                          // 检查服务是否已连接
                                          if (homeViewModel.isServiceConnected()) {
                                              showGameBoostModeDialog = true

                                          } else {
                                              // When the service is not connected, stop the
                                              // monitor, ask for a rebind, wait 500 ms and check
                                              // again. If it is still down, toggle the mode
                                              // without showing the confirmation dialog.
                                              LogUtils.e("GameMode", "Service not connected, attempting to rebind...")
                                              homeViewModel.stopMonitorService()
                                              homeViewModel.rebindVpnServiceIfNeeded()
                                              delay(500) // 基础延迟

                                              // 再次检查
                                              if (homeViewModel.isServiceConnected()) {
                                                  showGameBoostModeDialog = true

                                              } else {
                                                  LogUtils.e("GameMode", "Service still not connected, executing mode switch anyway")
                                                  // Without a dialog, the toggle gets the negation of
                                                  // the current mode directly.
                                                  currentMode?.let { it2 ->
                                                      homeViewModel.toggleGameBoostMode(
                                                          isStableMode = !currentMode
                                                      )
                                                  }
                                              }

                                          }
                                      }
                                  }else{
                                      // 检查服务是否已连接
                                      if (homeViewModel.isServiceConnected()) {
                                          showModeChangeDialog = true

                                      } else {
                                          LogUtils.e("GameMode", "Service not connected, attempting to rebind...")
                                          homeViewModel.stopMonitorService()
                                          homeViewModel.rebindVpnServiceIfNeeded()
                                          delay(500) // 基础延迟

                                          // 再次检查
                                          if (homeViewModel.isServiceConnected()) {
                                              showModeChangeDialog = true

                                          } else {
                                              LogUtils.e("GameMode", "Service still not connected, executing mode switch anyway")
                                              currentMode?.let { it1 ->
                                                  homeViewModel.toggleGameBoostMode(
                                                      isStableMode = !currentMode
                                                  )
                                              }
                                          }

                                      }
                                  }

                              }
                              // 非会员无响应
                          }
                      },
                      screenWidth = screenWidth.value,
                      hasMembership = userData?.deviceLimit() == true
                  )

                  StableMode(
                      modifier = Modifier
                          .fillMaxWidth()
                          .padding(horizontal = 16.dp * (screenWidth / 375.dp)),
                      isStableMode = isStableMode,
                      isDeviceRoleBind = userData?.deviceLimit() == true,
                      onOptionSelected = { isChecked ->
                          if (userData?.deviceLimit() == true) {
                              // 直接切换稳定模式（单个选项天然互斥）
                              if (userData?.deviceLimit() == true) {
                                  // 检查服务是否已连接
                                  if (homeViewModel.isServiceConnected()) {
                                      showStableModeInitialDialog = true

                                  } else {
                                      // Same rebind-and-retry path as GameMode. If the service is
                                      // still down, the checked value is written straight to the
                                      // stable mode without the initial dialog.
                                      LogUtils.e("GameMode", "Service not connected, attempting to rebind...")
                                      homeViewModel.stopMonitorService()
                                      homeViewModel.rebindVpnServiceIfNeeded()
                                      delay(500) // 基础延迟

                                      // 再次检查
                                      if (homeViewModel.isServiceConnected()) {
                                          showStableModeInitialDialog = true

                                      } else {
                                          LogUtils.e("GameMode", "Service still not connected, executing mode switch anyway")
                                          // The value applied here is the one the user picked, not
                                          // a negation of the current state.
                                          stableModeViewModel.setStableMode(isChecked)
                                      }

                                  }

                              }

                          }
                      },
                      screenWidth = screenWidth.value,
                      hasMembership = userData?.deviceLimit() == true
                  )
                  // 添加调试信息
                  val localizedStrings = LocalLocalizedStrings.current
                  // Reruns whenever TUN mode or the role changes, logging the mode text that
                  // getModeText would produce for them.
                  LaunchedEffect(isTunMode, userData?.role) {
                      LogUtils.d("MyAccountScreen", "TUN Mode Debug:")
                      LogUtils.d("MyAccountScreen", "  - isTunMode: $isTunMode")
                      LogUtils.d("MyAccountScreen", "  - userRole: ${userData?.role}")
                      LogUtils.d("MyAccountScreen", "  - is BASIC: ${userData?.role == "BASIC_CODE"}")
                      LogUtils.d("MyAccountScreen", "  - Current mode text: ${getModeText(userData?.role, isMacProxyMode, isTunMode, localizedStrings = localizedStrings)}")
                  }



                  TunModeSettingsCard(
                      homeViewModel = homeViewModel,
                      isOpen = isTunMode ?: false,
                      onOpenChange = { isChecked ->
                          if(userData?.deviceLimit()==true){
                              // The TUN switch only takes effect when deviceLimit() is true.
                              // Otherwise the stored mode is left as it is.
                              homeViewModel.updateTunMode(isChecked)
                          }
                      },
                      localizedStrings = LocalLocalizedStrings.current,
                      onOpenAutoStartupSettings = {
                          val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                              // A package: URI opens this app's own details page in system
                              // settings.
                              data = Uri.parse("package:${context.packageName}")
                          }
                          try {
                              context.startActivity(intent)
                          } catch (e: Exception) {
                              // If no activity handles the details page, the general settings
                              // screen opens instead.
                              context.startActivity(Intent(Settings.ACTION_SETTINGS))
                          }
                      },
                      membershipLevel =  userData?.deviceLimit(),
                      authState = IAuthState(isAuthed = false, canUseExpress = false),
                      decideIfShowTip = { action ->
                          if (BuildConfig.DEBUG) LogUtils.d("MyAccountScreen", "decideIfShowTip: $action")
                      },
                      onNavigateSettings = {
                          runCatching {
                              // Navigation throws if the route cannot be resolved. runCatching
                              // keeps that from crashing the screen, and the failure is logged
                              // only in debug builds.
                              navController.navigate(Screen.Settings.route)
                          }.onFailure {
                              if (BuildConfig.DEBUG) Log.w("MyAccountScreen", "navigate(Screen.Settings.route) failed: ${it.message}")
                          }
                      },
                      onOpenPresetListPopup = {
                          if (BuildConfig.DEBUG) LogUtils.d("MyAccountScreen", "onOpenPresetListPopup")
                          else Unit
                      }
                  )
                  // Fixed trailing space. Unlike the other spacers, it is not scaled by screen
                  // width.
                  Spacer(Modifier.height(140.dp))
              }


              // 使用 Compose 刷新指示器
              PullRefreshIndicator(
                  refreshing = isRefreshing,
                  state = pullRefreshState,
                  modifier = Modifier
                      .align(Alignment.TopCenter)
                      .offset { IntOffset(0, (pullOffset*0.8f).dp.roundToPx()) }
                      .zIndex(1f),
                  contentColor = MainGreen
              )
              // 登出遮罩层
              AnimatedVisibility(
                  visible = isLogoutLoading,
                  enter = fadeIn(),
                  exit = fadeOut(),
                  modifier = Modifier.zIndex(500f)
              ) {
                  // Half-transparent black covers the screen, and the overlay's zIndex of 500
                  // places it above the refresh indicator at zIndex 1.
                  Box(
                      modifier = Modifier
                          .fillMaxSize()
                          .background(Color(0x80000000)),
                      contentAlignment = Alignment.Center
                  ) {
                      Column(
                          horizontalAlignment = Alignment.CenterHorizontally,
                          modifier = Modifier
                              .padding(32.dp)
                      ) {
                          Box(
                              modifier = Modifier
                                  .size(64.dp)
                                  .background(Color.White, CircleShape),
                              contentAlignment = Alignment.Center
                          ) {
                              // logoutProgress runs from 0 to 1. The text below shows it as a
                              // percentage, for example 0.35 shows "35%".
                              CircularProgressIndicator(
                                  progress = logoutProgress,
                                  strokeWidth = 2.dp,modifier = Modifier.size(24.dp),
                                  color = MainGreen
                              )
                              Text(
                                  text = "${(logoutProgress * 100).toInt()}%",
                                  fontSize = 14.sp,
                                  fontWeight = FontWeight.Medium,
                                  color = MainGreen
                              )
                          }
                          Spacer(modifier = Modifier.height(16.dp))
                          Text(
                              text =  when {
                                  // The stage text picks the first threshold that progress is
                                  // below. For example, 0.5 is not below 0.5, so it shows
                                  // clean_up_cache.
                                  logoutProgress < 0.2f -> LocalLocalizedStrings.current.upload__preferences
                                  logoutProgress < 0.5f -> LocalLocalizedStrings.current.close_services
                                  logoutProgress < 0.8f -> LocalLocalizedStrings.current.clean_up_cache
                                  else -> LocalLocalizedStrings.current.almost_there
                              },
                              fontSize = 16.sp,
                              fontWeight = FontWeight.Medium,
                              color = MainGreen,
                              textAlign = TextAlign.Center
                          )
                          Spacer(modifier = Modifier.height(8.dp))
                          Text(
                              text = LocalLocalizedStrings.current.please_wait,
                              fontSize = 14.sp,
                              color = ThirdGray,
                              textAlign = TextAlign.Center
                          )
                      }
                  }
              }

          }
      }


}
