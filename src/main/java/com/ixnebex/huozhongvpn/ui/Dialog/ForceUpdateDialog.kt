package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.Core.DownloadProgress
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.currentKoinScope
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.update_header

@Composable
fun ForceUpdateDialog(
    isDarkTheme: Boolean,
    appUpdateViewModel: AppUpdateViewModel,
    isAppResumedTrigger: Boolean = true,
    onAppStoreUpdate: () -> Unit = {}
) {
    val scope = currentKoinScope()
    // LocaleManager is resolved once per Koin scope rather than on each recomposition.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    // Colors are rebuilt only when the theme flips, not on every recomposition.
    val colors = remember(isDarkTheme) { forceDialogColors(isDarkTheme) }
    val fontFamily = getFontForLocale(currentLocale)

    val downloadProgress by appUpdateViewModel.downloadProgress.collectAsState()
    val isDownloading by appUpdateViewModel.isDownloading.collectAsState()
    val isInstalling by appUpdateViewModel.isInstalling.collectAsState()
    val showInstallButton by appUpdateViewModel.showInstallButton.collectAsState()
    val canResumeDownload by appUpdateViewModel.canResumeDownload.collectAsState()
    // Only the newest changelog entry is shown. It is null when the log is null or empty, and then
    // the fallback message is used.
    val latestUpdateLog by remember { derivedStateOf { appUpdateViewModel.updateLog.value?.lastOrNull() } }

    // The animated value drives both the bar and the percentage. The raw progress is used only to
    // compute it.
    val animatedProgress by animatedDownloadProgress(downloadProgress.progress)
    val buttonState = resolveButtonState(
        isDownloading, showInstallButton, canResumeDownload, downloadProgress.state, isInstalling
    )

    // The empty dismiss callback and both dismiss flags set to false mean back press and outside
    // taps never close this dialog. It stays up until the update flow replaces the app.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = colors.surface,
            border = BorderStroke(0.5.dp, colors.border)
        ) {
            // Scrolling keeps the action button reachable when a long changelog or a large
            // scaleFactor overflows the screen.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding((26 * scaleFactor).dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UpdateHeaderImage(Res.drawable.update_header, "Force Update", scaleFactor)
                Spacer(modifier = Modifier.height((10 * scaleFactor).dp))
                ForceTitleText(downloadProgress.state, currentLocale, fontFamily, scaleFactor)
                Spacer(modifier = Modifier.height((26 * scaleFactor).dp))
                if (latestUpdateLog != null) {
                    // The `!!` is needed because a delegated `by` property cannot be smart-cast
                    // after the null check.
                    UpdateChangelogCard(latestUpdateLog!!, currentLocale, colors, fontFamily, scaleFactor)
                } else {
                    ForceFallbackMessage(downloadProgress.state, currentLocale, colors, fontFamily, scaleFactor)
                }
                Spacer(modifier = Modifier.height((20 * scaleFactor).dp))
                // iOS never shows the progress section, whatever the download state.
                if ((Platform.isAndroid || Platform.isDesktop) &&
                    shouldShowProgress(isDownloading, canResumeDownload, downloadProgress)
                ) {
                    ForceProgressSection(
                        animatedProgress,
                        downloadProgress.state,
                        currentLocale,
                        colors,
                        fontFamily,
                        scaleFactor
                    )
                    Spacer(modifier = Modifier.height((26 * scaleFactor).dp))
                }
                ForceActionButton(
                    buttonState = buttonState,
                    currentLocale = currentLocale,
                    colors = colors,
                    fontFamily = fontFamily,
                    scaleFactor = scaleFactor,
                    onClick = {
                        if (buttonState == UpdateButtonState.ShowUpdate && !isAppResumedTrigger) {
                            onAppStoreUpdate()
                        } else {
                            handleForceButtonAction(buttonState, appUpdateViewModel)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Arguments are positional, so their order must match the UpdateDialogColors constructor.
 * Reordering silently swaps colors.
 */
private fun forceDialogColors(isDarkTheme: Boolean) = UpdateDialogColors(
    if (isDarkTheme) Color(0xFF2E2723) else Color.White,
    Color(if (isDarkTheme) 0xFF453A34 else 0xFFC4C4C4),
    if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFFAFAFA),
    Color(if (isDarkTheme) 0xFF483D37 else 0xFFE6E2E2),
    if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
    Color(if (isDarkTheme) 0xFFC2C2C2 else 0xFF868686),
    if (isDarkTheme) Color(0xFF504941) else Color(0xFFEBEBEB),
    Color(if (isDarkTheme) 0xFF2A2421 else 0xFFA5A5A5),
    if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFEBEBEB),
    if (isDarkTheme) Color(0xFF2E2723) else Color.White,
    Color.Transparent,
    Color.Transparent
)

private fun handleForceButtonAction(buttonState: UpdateButtonState, updateViewModel: AppUpdateViewModel) {
    when {
        // Both states run the same install call. Only their button labels differ.
        buttonState == UpdateButtonState.ShowInstall || buttonState == UpdateButtonState.ShowAppStore ->
            updateViewModel.installUpdate()
        buttonState == UpdateButtonState.ShowResume -> updateViewModel.resumeDownload()
        buttonState == UpdateButtonState.ShowUpdate -> updateViewModel.startDownload()
        // Desktop pauses so the partial download can be resumed later. Other platforms cancel
        // outright.
        buttonState == UpdateButtonState.ShowCancel -> if (Platform.isDesktop) updateViewModel.pauseDownload() else updateViewModel.cancelDownload()
    }
}

/**
 * The bar is shown while downloading, after completion, during extraction, or for a resumable
 * partial download. For a resumable download it needs totalBytes > 0, so an unknown total never
 * draws a meaningless bar.
 */
private fun shouldShowProgress(
    isDownloading: Boolean,
    canResume: Boolean,
    progress: DownloadProgress
): Boolean =
    isDownloading || progress.state == DownloadState.Completed ||
        progress.state == DownloadState.Extracting || (canResume && progress.totalBytes > 0L)

@Composable
private fun ForceTitleText(
    state: DownloadState,
    currentLocale: String,
    fontFamily: FontFamily,
    scaleFactor: Float
) {
    val titleText = when {
        // On iOS the title ignores download state, since no in-app download runs there.
        Platform.isIOS -> Strings.updateAvailableTitle(currentLocale)
        (Platform.isDesktop || Platform.isAndroid) && state == DownloadState.Downloading ->
            Strings.forceUpdateDownloading(currentLocale)
        else -> Strings.updateAvailableTitle(currentLocale)
    }
    Text(
        text = titleText,
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = updateOrange,
            fontSize = 24.sp * scaleFactor,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily
        )
    )
}

@Composable
private fun ForceFallbackMessage(
    state: DownloadState,
    currentLocale: String,
    colors: UpdateDialogColors,
    fontFamily: FontFamily,
    scaleFactor: Float
) {
    val fallbackText = when {
        // On iOS the fallback text ignores download state. Elsewhere it changes only once the
        // download is Completed.
        Platform.isIOS -> Strings.updateAvailableMessage(currentLocale)
        (Platform.isDesktop || Platform.isAndroid) && state == DownloadState.Completed ->
            Strings.downloadCompleted(currentLocale)
        else -> Strings.updateAvailableMessage(currentLocale)
    }
    Text(
        text = fallbackText,
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = colors.textPrimary,
            fontSize = 16.sp * scaleFactor,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily
        )
    )
}

@Composable
private fun ForceProgressSection(
    animatedProgress: Float,
    state: DownloadState,
    currentLocale: String,
    colors: UpdateDialogColors,
    fontFamily: FontFamily,
    scaleFactor: Float
) {
    // The value is truncated, not rounded. For example, 0.996 shows 99, so 100% appears only once
    // the animation reaches exactly 1.0.
    val percent = (animatedProgress * 100).toInt()
    val isDone = state == DownloadState.Completed

    // BoxWithConstraints exposes maxWidth so the bubble can be offset in proportion to progress
    // along the bar.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        Column {
            Text(
                text = if (isDone) Strings.yourProgressDone(currentLocale) else Strings.yourProgress(currentLocale),
                style = TextStyle(
                    color = if (isDone) updateOrange else Color(0xFFAEAEAE),
                    fontSize = 14.sp * scaleFactor,
                    fontWeight = FontWeight.Medium,
                    fontFamily = fontFamily
                )
            )
            Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
            UpdateProgressBar(
                animatedProgress,
                colors.progressTrack,
                6.dp,
                scaleFactor
            )
        }
        // Percentage bubble drawn over the bar, positioned within the available width
        UpdateProgressBubble(
            percent,
            animatedProgress,
            maxWidth.value,
            colors.accentText,
            fontFamily,
            scaleFactor
        )
    }
}

@Composable
private fun ForceActionButton(
    buttonState: UpdateButtonState,
    currentLocale: String,
    colors: UpdateDialogColors,
    fontFamily: FontFamily,
    scaleFactor: Float,
    onClick: () -> Unit
) {
    val (buttonText, buttonColor, isEnabled, showProgress) = resolveButtonParams(buttonState, currentLocale)

    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height((45 * scaleFactor).dp),
        enabled = isEnabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor,
            disabledContainerColor = buttonColor
        )
    ) {
        // While busy, a spinner replaces the label entirely, so buttonText is not shown in that
        // state.
        if (showProgress) {
            CircularProgressIndicator(
                modifier = Modifier.size((20 * scaleFactor).dp),
                color = colors.accentText,
                strokeWidth = (2 * scaleFactor).dp
            )
        } else {
            Text(
                text = buttonText,
                style = TextStyle(
                    color = colors.accentText,
                    fontSize = 18.sp * scaleFactor,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
                )
            )
        }
    }
}
