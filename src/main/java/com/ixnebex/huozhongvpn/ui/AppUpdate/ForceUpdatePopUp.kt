/*
 * Shows a forced-update dialog that the user cannot close by pressing back or tapping outside. It
 * collects the view model's download flows and the current locale as Compose state. It animates
 * the progress value and hands everything to ForceUpdateDialogContent, which draws the body and
 * sends actions back through the same view model.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import org.koin.compose.koinInject

/**
 * 可复用的强制更新弹窗组件
 * 特点：强制更新版本不能被关闭
 */
@Composable
fun ForceUpdatePopUp(
    isDarkTheme: Boolean,
    appUpdateViewModel: AppUpdateViewModel
) {
    // The locale comes from the injected LocaleManager. Collecting it as state recomposes the
    // dialog's text and fonts when the language changes.
    val currentLocale = koinInject<LocaleManager>().currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    
    // 从 ViewModel 获取下载状态数据
    val downloadProgress = appUpdateViewModel.downloadProgress.collectAsState()
    val isDownloading = appUpdateViewModel.isDownloading.collectAsState()
    val showInstallButton = appUpdateViewModel.showInstallButton.collectAsState()
    val canResumeDownload = appUpdateViewModel.canResumeDownload.collectAsState()
    // Takes the last entry of the update log list. A null list yields null, but an empty list
    // makes last() throw NoSuchElementException.
    val forceUpdateLog = appUpdateViewModel.updateLog.collectAsState().value?.last()

    // 添加进度条动画
    val animatedProgress = animateFloatAsState(
        targetValue = downloadProgress.value.progress,
        animationSpec = androidx.compose.animation.core.tween(durationMillis = 500), // 平滑动画
        label = "progress"
    )
    
    // 监听下载状态变化，当开始下载时清除强制更新弹窗的错误信息
    LaunchedEffect(downloadProgress.value.state) {
        // The effect is keyed on the state only, so it reruns when the download state changes and
        // not on every progress tick. Entering Downloading clears any earlier error, for example
        // after a resume.
        if (downloadProgress.value.state == DownloadState.Downloading) {
            // 清除强制更新弹窗的错误信息
            appUpdateViewModel.clearError()
        }
    }

    // 使用 Dialog 作为模态容器，禁止用户关闭
    Dialog(
        onDismissRequest = { /* 强制更新不能直接关闭 */ },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // 具体的 UIContent 在内部
        ForceUpdateDialogContent(
            isDarkTheme = isDarkTheme,
            scale = scale,
            forceUpdateLog = forceUpdateLog,
            appUpdateViewModel = appUpdateViewModel,
            currentLocaleState = currentLocale,
            downloadProgressState = downloadProgress,
            isDownloadingState = isDownloading,
            canResumeDownloadState = canResumeDownload,
            animatedProgressState = animatedProgress,
            showInstallButtonState = showInstallButton
        )
    }
}
