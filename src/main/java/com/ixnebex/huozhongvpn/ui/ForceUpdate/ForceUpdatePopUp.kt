package com.ixnebex.huozhongvpn.ui.ForceUpdate

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.ForceUpdateViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor as localScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import org.koin.compose.koinInject

/**
 * The Dialog is composed whenever this function is. `visible` is only passed on to the content.
 */
@Composable
fun ForceUpdatePopUp(
    visible: Boolean,
    forceUpdateViewModel: ForceUpdateViewModel,
) {
    val localeManager = koinInject<LocaleManager>()
    // Collected here so the popup's text recomposes when the locale changes.
    val currentLocale by localeManager.currentLocale.collectAsState()
    var scaleFactor = localScaleFactor.current

    val downloadProgress by forceUpdateViewModel.downloadProgress.collectAsState()
    val isDownloading by forceUpdateViewModel.isDownloading.collectAsState()
    val showInstallButton by forceUpdateViewModel.showInstallButton.collectAsState()
    val downloadError by forceUpdateViewModel.downloadError.collectAsState()
    val canResumeDownload by forceUpdateViewModel.canResumeDownload.collectAsState()
    val isAndroid = Platform.isAndroid
    val isIOS = Platform.isIOS
    val isDesktop = Platform.isDesktop

    // Progress jumps are eased over 500 ms, so the bar briefly trails the real value.
    val animatedProgress by animateFloatAsState(
        targetValue = downloadProgress.progress,
        animationSpec = tween(durationMillis = 500),
        label = "progress"
    )

    // Runs only when the download state changes, not on every progress tick. Each time a download
    // enters Downloading, such as on a resume, any earlier error is cleared.
    LaunchedEffect(downloadProgress.state) {
        if (downloadProgress.state == DownloadState.Downloading) {
            forceUpdateViewModel.clearError()
        }
    }

    // The dialog cannot be dismissed by back press or outside click
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false, dismissOnClickOutside = false
        )
    ) {
        ForceUpdatePopUpContent(
            visible = visible,
            scaleFactor = scaleFactor,
            isIOS = isIOS,
            isDesktop = isDesktop,
            isAndroid = isAndroid,
            model = forceUpdateViewModel,
            currentLocale = currentLocale,
            downloadProgress = downloadProgress,
            isDownloading = isDownloading,
            canResumeDownload = canResumeDownload,
            animatedProgress = animatedProgress,
            showInstallButton = showInstallButton
        )
    }
}
