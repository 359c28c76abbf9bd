package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
public fun EditProfileScreen(
    drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    isDarkTheme: Boolean,
    navController: NavController,
    userViewModel: UserViewModel,
    isLoggedIn: Boolean,
    verifyOtpViewModel: VerifyOtpViewModel,
) {
    val localeManager = koinInject<LocaleManager>()
    val userData by userViewModel.userData.collectAsState()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Comes from Koin rather than a parameter and is shared by both dialogs.
    val creditViewModel: CreditViewModel = koinInject()

    // 对话框状态
    val showLinkEmailDialog = remember { mutableStateOf(false) }
    val showVerifyEmailDialog = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    val authService = koinInject<AuthenticationService>()

    // 获取缩放因子，适配不同设备和分辨率
    val scaleFactor = LocalScaleFactor.current

    // 创建一个状态变量来跟踪是否已经在处理返回导航
    val hasNavigatedBack = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // Runs once each time the screen enters composition. API state is reset first, and the access
    // token is refreshed before user data is loaded, so the data request follows the token
    // refresh.
    LaunchedEffect(Unit) {
        // 页面加载时重置状态
        userViewModel.resetApiState()
        authService.refreshAccessToken()
        userViewModel.refreshData()
    }

    //verify email popup
    if (showVerifyEmailDialog.value) {
        // Falls back to an empty string when user data or its email is null.
        val userEmail = userData?.email ?: ""
        VerifyEmail(
            onDismiss = {

                showVerifyEmailDialog.value = false
                coroutineScope.launch {
                    // Refreshes the token and then reloads user info, so a verification done in
                    // the dialog shows here. This runs in the caller's scope, so removing the
                    // dialog does not cancel it.
                    authService.refreshAccessToken()
                    userViewModel.getUserInfo()
                }
            },
            isDarkTheme = isDarkTheme,
            userEmail = userEmail,
            verifyOtpViewModel = verifyOtpViewModel,
            navController = navController,
            creditViewModel = creditViewModel,
            userViewModel = userViewModel
        )
    }

    if (showLinkEmailDialog.value){
        AddEmailAddressPopUp (
            onDismiss = {
                showLinkEmailDialog.value = false
                coroutineScope.launch {
                    // Same refresh as after verification, so a newly linked email appears once the
                    // dialog closes.
                    authService.refreshAccessToken()
                    userViewModel.getUserInfo()
                }
            },
            isDarkTheme = isDarkTheme,
            userViewModel = userViewModel,
            navController = navController,
            verifyOtpViewModel = verifyOtpViewModel,
            creditViewModel = creditViewModel
        )
    }

    // 进入页面时刷新用户数据
    LaunchedEffect(Unit) {
            userViewModel.refreshData()

    }
    BoxWithConstraints() {
        // Wider than 900 dp shows both panels side by side in an 855 dp row. With weight 1f each,
        // every panel gets about 427.5 dp.
        val isLargeScreen = maxWidth > 900.dp


    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFFF7F8FA)),

    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            TopBar(navController,isDarkTheme)
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .scrollable(scrollState, orientation = Orientation.Vertical)
                    .padding(horizontal = 24.dp)
                    .padding((2 + scaleFactor * 4).dp),
                            ) {
                if (isLargeScreen){
                    Row (
                        modifier = Modifier
                        .width(855.dp)

                    ) {
                        AccountOptionsTextField(navController,isDarkTheme, userData, coroutineScope, authService,
                            userViewModel, verifyOtpViewModel,modifier = Modifier.weight(1f))
                        // The dialog flags are passed down, so this panel opens the dialogs shown
                        // above.
                        AccountOptionsPassword(navController,userData,
                            hasNavigatedBack,
                            currentLocale,
                            isDarkTheme,
                            isLoggedIn,
                            coroutineScope,
                            authService,
                            userViewModel,
                            showLinkEmailDialog,
                            showDialog,
                            showVerifyEmailDialog,
                            modifier = Modifier.weight(1f) )
                    }
                } else {

                    // In the narrow layout the panels stack and split the column's remaining
                    // height equally.
                    AccountOptionsTextField(navController,isDarkTheme, userData, coroutineScope, authService,
                        userViewModel, verifyOtpViewModel,modifier = Modifier.weight(1f))
                    AccountOptionsPassword(navController,userData,
                        hasNavigatedBack,
                        currentLocale,
                        isDarkTheme,
                        isLoggedIn,
                        coroutineScope,
                        authService,
                        userViewModel,
                        showLinkEmailDialog,
                        showDialog,
                        showVerifyEmailDialog,
                        modifier = Modifier.weight(1f))

                }

                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
    }
}
