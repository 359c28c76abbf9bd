/*
 * Shows the optional-update dialog: it collects the download, install and resume flags from
 * AppUpdateViewModel, picks one button status from them, and uses that status to draw the title,
 * an optional changelog card, a progress section and two buttons. The primary button sends that
 * status to handleOptionalButtonAction, which calls the matching view-model method. The one
 * exception is a plain update when forceUpdate is false: then the dialog closes and onAction runs
 * instead. Sizes and font sizes are multiplied by the scale factor f, and the colours come from a
 * palette chosen once per dark or light mode.
 */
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.update_header
import org.koin.compose.koinInject

/** 可选更新弹窗。*/
@Composable
fun OptionalUpdateDialog(
    isDark: Boolean,
    appUpdateViewModel: AppUpdateViewModel,
    onDismissRequest: () -> Unit,
    forceUpdate: Boolean = true,
    onAction: () -> Unit = {},
) {
    val locale      by koinInject<LocaleManager>().currentLocale.collectAsState()
    val f           = LocalScaleFactor.current
    // The palette is rebuilt only when isDark changes, not on every recomposition.
    val c           = remember(isDark) { optionalDialogColors(isDark) }
    val fontFamily  = getFontForLocale(locale)
    val progress    by appUpdateViewModel.downloadProgress.collectAsState()
    val isDl        by appUpdateViewModel.isDownloading.collectAsState()
    val isInst      by appUpdateViewModel.isInstalling.collectAsState()
    val showInstall by appUpdateViewModel.showInstallButton.collectAsState()
    val canResume   by appUpdateViewModel.canResumeDownload.collectAsState()
    // Only the first changelog entry is shown; it is null when the log is null or empty, and then
    // the changelog card below is skipped.
    val log         by remember { derivedStateOf { appUpdateViewModel.updateLog.value?.firstOrNull() } }
    val animPct     by animatedDownloadProgress(progress.progress)
    // The status is worked out again on each recomposition, and the primary click handler reads
    // this same value, so the label on the button and the action it triggers always match.
    val btnStatus   = resolveButtonState(isDl, showInstall, canResume, progress.state, isInst)

    // Back press, a tap outside and the secondary button all end in the same onDismissRequest.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress      = true,
            dismissOnClickOutside   = true,
        ),
    ) {
        Surface(
            shape  = RoundedCornerShape(16.dp),
            color  = c.surface,
            border = BorderStroke(0.5.dp, c.border),
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.verticalScroll(rememberScrollState()).padding((26 * f).dp).fillMaxWidth()
            ) {
                UpdateHeaderImage(Res.drawable.update_header, "Optional Update", f)

                Spacer(Modifier.height((10 * f).dp))

                OptionalTitleText(progress.state, locale, fontFamily, f)

                Spacer(Modifier.height((26 * f).dp))

                log?.let { entry ->
                    UpdateChangelogCard(entry, locale, c, fontFamily, f)
                    Spacer(Modifier.height((20 * f).dp))
                }

                // iOS never shows the progress section; the other platforms show it only when
                // shouldShowProgress allows it.
                if ((Platform.isAndroid || Platform.isDesktop) && shouldShowProgress(isDl, canResume, progress)) {
                    OptionalProgressSection(animPct, locale, c, fontFamily, f)
                    Spacer(Modifier.height((26 * f).dp))
                }

                OptionalActionButtons(
                    status   = btnStatus,
                    locale   = locale,
                    c        = c,
                    fontFamily = fontFamily,
                    f        = f,
                    onPrimary = {
                        // Without in-app download the update button only closes the dialog and hands over to onAction
                        if (btnStatus == UpdateButtonState.ShowUpdate && !forceUpdate) {
                            onDismissRequest()
                            onAction()
                        } else {
                            // This is reached for every status except ShowUpdate when forceUpdate
                            // is false, including the default case where forceUpdate is true.
                            handleOptionalButtonAction(btnStatus, appUpdateViewModel)
                        }
                    },
                    onSecondary = onDismissRequest,
                )
            }
        }
    }
}

@Composable
private fun OptionalTitleText(
    state      : DownloadState,
    locale     : String,
    fontFamily : FontFamily,
    f          : Float,
) {
    // Only Android and desktop show download titles: Completed uses downloadCompleteTitle2 and
    // Downloading uses downloadCompleteTitle3. iOS, and every other state such as Extracting, uses
    // the update-available title.
    Text(
        text = when {
            Platform.isIOS                                                                    -> Strings.updateAvailableTitle2(locale)
            (Platform.isDesktop || Platform.isAndroid) && state == DownloadState.Completed   -> Strings.downloadCompleteTitle2(locale)
            (Platform.isDesktop || Platform.isAndroid) && state == DownloadState.Downloading -> Strings.downloadCompleteTitle3(locale)
            else                                                                              -> Strings.updateAvailableTitle2(locale)
        },
        style      = TextStyle(color = updateOrange, fontSize = 24.sp * f, fontWeight = FontWeight.Bold, fontFamily = fontFamily),
        textAlign  = TextAlign.Center
    )
}

@Composable
private fun OptionalProgressSection(
    progress   : Float,
    locale     : String,
    c          : UpdateDialogColors,
    fontFamily : FontFamily,
    f          : Float,
) {
    // The percentage is truncated, not rounded, so a progress of 0.996 shows 99 and only exactly
    // 1.0 gives 100.
    val pct = (100 * progress).toInt()
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        Column {
            Text(
                text       = Strings.yourProgress(locale),
                style      = TextStyle(color = Color.Gray, fontSize = 12.sp * f, fontWeight = FontWeight.Normal, fontFamily = fontFamily),
            )
            Spacer(Modifier.height((8 * f).dp))
            UpdateProgressBar(progress, c.progressTrack, 4.dp, f)
        }
        // The bubble is drawn after the Column inside the Box, so it sits on top of the bar. It
        // gets the available width in dp as a plain Float.
        UpdateProgressBubble(pct, progress, maxWidth.value, Color.White, fontFamily, f)
    }
}

/**
 * The twelve colours are passed by position, so their order must match the UpdateDialogColors
 * constructor. The eighth and ninth are the same in both modes.
 */
private fun optionalDialogColors(isDark: Boolean): UpdateDialogColors =
    UpdateDialogColors(
        if (isDark) Color(0xFF2E2723) else Color.White,
        if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4),
        if (isDark) Color(0xFF3F342E) else Color(0xFFFAFAFA),
        if (isDark) Color(0xFF483D37) else Color(0xFFE6E2E2),
        if (isDark) Color.White       else Color(0xFF545454),
        if (isDark) Color.White       else Color(0xFF797979),
        if (isDark) Color(0xFF3A3A3A) else Color(0xFFD8D8D8),
        Color(0xFF959393),
        Color(0xFFE0E0E0),
        if (isDark) Color(0xFF2E2723) else Color.White,
        if (isDark) Color(0xFF3F342E) else Color(0xFFEBEBEB),
        if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
    )

/**
 * The progress stays visible while downloading, after completion and during extraction. A
 * resumable download counts only if its total size is known: with canResume true but totalBytes 0
 * and no active download, the section stays hidden.
 */
private fun shouldShowProgress(isDl: Boolean, canResume: Boolean, p: DownloadProgress): Boolean =
    isDl || p.state == DownloadState.Completed || p.state == DownloadState.Extracting ||
            (canResume && p.totalBytes > 0L)

private fun handleOptionalButtonAction(status: UpdateButtonState, vm: AppUpdateViewModel) {
    // ShowInstall and ShowAppStore both go to installUpdate. A status outside these five cases
    // does nothing.
    when {
        status == UpdateButtonState.ShowInstall ||
                status == UpdateButtonState.ShowAppStore   -> vm.installUpdate()
        status == UpdateButtonState.ShowResume             -> vm.resumeDownload()
        status == UpdateButtonState.ShowUpdate             -> vm.startDownload()
        status == UpdateButtonState.ShowCancel             -> {
            // On desktop, cancel pauses the download, so it can be resumed later; on other
            // platforms it cancels it.
            if (Platform.isDesktop) vm.pauseDownload() else vm.cancelDownload()
        }
    }
}

@Composable
private fun OptionalActionButtons(
    status      : UpdateButtonState,
    locale      : String,
    c           : UpdateDialogColors,
    fontFamily  : androidx.compose.ui.text.font.FontFamily,
    f           : Float,
    onPrimary   : () -> Unit,
    onSecondary : () -> Unit,
) {
    // The four values are destructured by position: label, background, enabled flag and loading
    // flag.
    val (btnText, btnBg, btnEnabled, isLoading) = resolveButtonParams(
        status,
        locale,
        Strings.resume2(locale),
        Strings.cancel2(locale),
    )

    Button(
        onClick  = onPrimary,
        modifier = Modifier.fillMaxWidth().height((45 * f).dp),
        enabled  = btnEnabled,
        shape    = RoundedCornerShape(8.dp),
        colors   = ButtonDefaults.buttonColors(
            containerColor         = btnBg,
            disabledContainerColor = btnBg
        ),
    ) {
        // While loading, a spinner scaled by f replaces the label, so the button keeps its height.
        if (isLoading) {
            CircularProgressIndicator(
                modifier    = Modifier.size((20 * f).dp),
                color       = c.accentText,
                strokeWidth = (2 * f).dp
            )
        } else {
            Text(
                btnText,
                style = TextStyle(color = c.accentText, fontSize = 18.sp * f,
                    fontWeight = FontWeight.Bold, fontFamily = fontFamily)
            )
        }
    }

    Spacer(Modifier.height((12 * f).dp))

    // The "later" button has no enabled flag, so it stays clickable in every status, even during a
    // download.
    Button(
        onClick  = onSecondary,
        modifier = Modifier.fillMaxWidth().height((45 * f).dp),
        shape    = RoundedCornerShape(8.dp),
        colors   = ButtonDefaults.buttonColors(
            containerColor         = c.laterBackground
        ),
    ) {
        Text(
            Strings.updateLater2(locale),
            style = TextStyle(color = c.laterText, fontSize = 18.sp * f,
                fontWeight = FontWeight.Medium, fontFamily = fontFamily)
        )
    }
}
