/*
 * Shows an optional app-update dialog that the user can close with the back key or a tap outside
 * it. It collects the locale, the scale factor and each update-related flow of the view model as
 * Compose state. It smooths the download progress with a 500 ms tween. It then passes all of these
 * values, plus the view model itself, to the content composable, which handles the layout and
 * actions.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import org.koin.compose.koinInject

/**
 * 可选更新弹窗
 *
 * 功能：
 * - 显示新版本更新日志
 * - 可通过返回键或点击外部区域关闭
 */
@Composable
fun OptionalUpdatePopUp(
    isDarkTheme: Boolean,
    appUpdateViewModel: AppUpdateViewModel,
    onDismissRequest: () -> Unit
){
    // 获取语言管理器和当前语言
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // 获取缩放因子
    val scale = LocalScaleFactor.current
    
    // 获取下载状态
    val downloadProgress by appUpdateViewModel.downloadProgress.collectAsState()
    val isDownloading by appUpdateViewModel.isDownloading.collectAsState()
    val showInstallButton by appUpdateViewModel.showInstallButton.collectAsState()
    val canResumeDownload by appUpdateViewModel.canResumeDownload.collectAsState()
    val updateLog by appUpdateViewModel.updateLog.collectAsState()
    // A null log gives null data to the content, while a non-null log must hold at least one
    // entry, since first() throws on an empty list.
    val updateLogData = updateLog?.first() // 获取第一个更新日志
    
    // 动画进度值
    val animatedProgress by animateFloatAsState(
        targetValue = downloadProgress.progress,
        animationSpec = tween(durationMillis = 500),
        label = "progress"
    )

    // 下载开始时清除错误
    LaunchedEffect(downloadProgress.state){
        // The effect is keyed on the download state, so it reruns on every state change and clears
        // any earlier error once a download is under way.
        if (downloadProgress.state == DownloadState.Downloading){
            appUpdateViewModel.clearError()
        }
    }
    
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    )   {
        // Plain values are passed down rather than flows, so the content recomposes whenever any
        // collected value changes.
        OptionalUpdatePopUpContent(
            isDarkTheme = isDarkTheme,
            scale = scale,
            updateLogData = updateLogData,
            model = appUpdateViewModel,
            onDismissRequest = onDismissRequest,
            currentLocale = currentLocale,
            downloadProgress = downloadProgress,
            isDownloading = isDownloading,
            canResumeDownload = canResumeDownload,
            animatedProgress = animatedProgress,
            showInstallButton = showInstallButton
        ) 
    }
}
