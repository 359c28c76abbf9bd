/*
 * Builds the edit-profile screen and the two email dialogs it can open. On first composition it
 * resets the user view model's API state, refreshes the access token and reloads user data, then
 * observes user data and the locale as Compose state. Three remembered flags control dialogs: the
 * verify-email and link-email dialogs are drawn only while their flag is true. Closing either
 * dialog clears its flag, then refreshes the token and calls getUserInfo on the supplied coroutine
 * scope. Layout goes to EditProfileScreenContent, which receives these flags and state holders so
 * it can open the dialogs, and whose returned value is invoked.
 */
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
    // The State object is kept as well as the delegated value because EditProfileScreenContent
    // takes the State itself.
    val userDataState = userViewModel.userData.collectAsState()
    val userData by userDataState
    val currentLocale = localeManager.currentLocale.collectAsState()
    // Used only as an argument to the two dialogs.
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
    // Remembered here so the scroll position survives recomposition; the content lays out against
    // it.
    val scrollState = rememberScrollState()
    // Keyed on Unit, so it runs once each time the screen enters composition; the token refresh is
    // called before refreshData.
    LaunchedEffect(Unit) {
        // 页面加载时重置状态
        userViewModel.resetApiState()
        authService.refreshAccessToken()
        userViewModel.refreshData()
    }

    //verify email popup
    if (showVerifyEmailDialog.value) {
        // Falls back to an empty string when there is no user data or no email.
        val userEmail = userData?.email ?: ""
        VerifyEmail(
            onDismissRequest = {

                showVerifyEmailDialog.value = false
                coroutineScope.launch {
                    // The token refresh comes first and getUserInfo second, so user info is read
                    // again after the dialog closes.
                    authService.refreshAccessToken()
                    userViewModel.getUserInfo()
                }
            },
            isDark = isDarkTheme,
            email = userEmail,
            verifyOtpViewModel = verifyOtpViewModel,
            navController = navController,
            creditViewModel = creditViewModel,
            userViewModel = userViewModel
        )
    }

    if (showLinkEmailDialog.value){
        AddEmailAddressPopUp (
            onDismissRequest = {
                showLinkEmailDialog.value = false
                coroutineScope.launch {
                    authService.refreshAccessToken()
                    userViewModel.getUserInfo()
                }
            },
            showDialog = isDarkTheme,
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
        // Wider than 900 dp counts as a wide screen for the content.
        val isLargeScreen = maxWidth > 900.dp


    // The fixed light grey background is applied whether or not isDarkTheme is set.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFFF7F8FA)),

    ) {
        // The top bar, the account card (username, plan, privacy, email and password) and the
        // dialog flags it raises are drawn by EditProfileScreenContent.
        EditProfileScreenContent(
            scaleFactor, isLargeScreen, navController, scrollState, hasNavigatedBack, currentLocale,
            isLoggedIn, isDarkTheme, userDataState, coroutineScope, authService,
            showLinkEmailDialog, showDialog, showVerifyEmailDialog
        )()
    }
    }
}
