/*
 * Shows a modal force-update dialog that the user cannot dismiss, and drives the update download
 * and install through a view model. ForceUpdatePopUp collects the view model's download flows and
 * the current locale as Compose state. It animates the progress fraction and clears the stored
 * error whenever a download enters the Downloading state. It then hands everything to
 * ForceUpdatePopUpContent. That function picks the title and message, shows a progress bar on
 * Android and desktop, and shows one action button chosen by platform and download state. Each
 * button calls back into the view model, whose new flow values recompose the dialog into its next
 * state.
 */
package com.ixnebex.huozhongvpn.ui.ForceUpdate

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.Core.DownloadProgress
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.ForceUpdateViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import org.koin.compose.koinInject
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.TypographyWithFontFamilyFromLocal
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_logo

/**
 * The dialog is composed whenever this function is, because `visible` never hides it and only
 * reaches the content as its palette switch. Callers control whether the popup appears by whether
 * they call it at all.
 */
@Composable
fun ForceUpdatePopUp(
    visible: Boolean,
    forceUpdateViewModel: ForceUpdateViewModel,
) {
    // The locale manager comes from Koin, and its locale flow is collected as state. A language
    // change therefore recomposes every string lookup and every getFontForLocale call in the
    // content.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // This multiplier scales every dp and sp size in the content, including padding, widths,
    // heights, corner radii and font sizes.
    var scaleFactor = LocalScaleFactor.current

    // Each collectAsState subscribes to one view-model flow, and any new emission recomposes both
    // this function and the content. downloadProgress supplies the state, the progress fraction
    // and totalBytes. The other flows drive which section and which button appear.
    val downloadProgress by forceUpdateViewModel.downloadProgress.collectAsState()
    val isDownloading by forceUpdateViewModel.isDownloading.collectAsState()
    val showInstallButton by forceUpdateViewModel.showInstallButton.collectAsState()
    val downloadError by forceUpdateViewModel.downloadError.collectAsState()
    val canResumeDownload by forceUpdateViewModel.canResumeDownload.collectAsState()
    // The content tests these flags in the order iOS, desktop, Android, then a fallback. If more
    // than one flag were true, the earliest one in that order would decide the title, the message
    // and the buttons.
    val isAndroid = Platform.isAndroid
    val isIOS = Platform.isIOS
    val isDesktop = Platform.isDesktop

    // The bar eases toward each new progress value over 500 ms instead of jumping. For example, a
    // jump from 0.2 to 0.6 sweeps the bar across half a second. The percentage label reads the raw
    // value and shows 60% at once.
    val animatedProgress by animateFloatAsState(
        targetValue = downloadProgress.progress,
        animationSpec = tween(durationMillis = 500),
        label = "progress"
    )

    // The effect is keyed on the state alone, so it runs only when the state changes and not on
    // every progress tick. Each time a start or resume moves the download into Downloading, any
    // error recorded by the view model is cleared.
    LaunchedEffect(downloadProgress.state) {
        // The effect also runs on the first composition and on changes to other states, so this
        // check limits the clearing to the Downloading state.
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
        // The content is drawn inside the dialog's own window. It receives plain values rather
        // than flows, so it recomposes only when this function passes it new ones.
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

/**
 * The popup's body. `visible` picks the dark palette; the other values come from the popup, which
 * collects them from the force-update view model.
 */
@Composable
private fun ForceUpdatePopUpContent(
    visible: Boolean,
    scaleFactor: Float,
    isIOS: Boolean,
    isDesktop: Boolean,
    isAndroid: Boolean,
    model: ForceUpdateViewModel,
    currentLocale: String,
    downloadProgress: DownloadProgress,
    isDownloading: Boolean,
    canResumeDownload: Boolean,
    animatedProgress: Float,
    showInstallButton: Boolean
) {
    val isDarkTheme = visible
    val uiScale = scaleFactor
    val forceUpdateViewModel = model

    // Because padding comes before background in the modifier chain, the outer 10 dp stays
    // transparent and only the inner area is painted black or white.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(10.dp)
            .background(if (isDarkTheme) Color.Black else Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Column padding scales with the UI factor. For example, a factor of 1.5 gives 60 dp on
        // every side of the logo, text and buttons.
        Column(
            modifier = Modifier.padding(40.dp * uiScale),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The logo's width scales with the UI factor and its height follows the image's aspect
            // ratio. The content description is a fixed string that accessibility services read
            // instead of the image.
            Image(
                painter = painterResource(Res.drawable.ic_logo),
                contentDescription = "Force Update",
                modifier = Modifier.width(300.dp * uiScale),
            )
            // The spacer heights below scale with the same factor, so the vertical rhythm keeps
            // its proportions on every screen.
            Spacer(modifier = Modifier.height(16.dp * uiScale))

            // iOS and the fallback platforms always show the update-available title. Desktop and
            // Android switch to the download-complete title only while the state is Completed, so
            // a cancelled or failed download goes back to the update-available title.
            Text(
                text = if (isIOS) {
                    Strings.updateAvailableTitle(currentLocale)
                } else if (isDesktop) {
                    // The desktop branch and the Android branch below pick their titles the same
                    // way, so a change to one needs the same change in the other to keep the two
                    // platforms alike.
                    if (downloadProgress.state == DownloadState.Completed) {
                        Strings.downloadCompleteTitle(currentLocale)
                    } else {
                        Strings.updateAvailableTitle(currentLocale)
                    }
                } else if (isAndroid) {
                    if (downloadProgress.state == DownloadState.Completed) {
                        Strings.downloadCompleteTitle(currentLocale)
                    } else {
                        Strings.updateAvailableTitle(currentLocale)
                    }   
                } else {
                    Strings.updateAvailableTitle(currentLocale)
                },
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color(0xFFFF6F00),
                    fontSize = 24.sp * uiScale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale) 
                )
            )
            // Slightly tighter spacing than after the logo keeps the title and message together as
            // one block.
            Spacer(modifier = Modifier.height(12.dp * uiScale))
            // The message follows the same platform and state rules as the title, using the
            // completed-download text only on desktop or Android in the Completed state. Unlike
            // the orange title, its color follows the palette: white on black, black on white.
            Text(
                text = if (isIOS) {
                    Strings.updateAvailableMessage(currentLocale)
                } else if (isDesktop) {
                    if (downloadProgress.state == DownloadState.Completed) {
                        Strings.downloadCompleted(currentLocale)
                    } else {
                        Strings.updateAvailableMessage(currentLocale)
                    }
                } else if (isAndroid) {
                    if (downloadProgress.state == DownloadState.Completed) {
                        Strings.downloadCompleted(currentLocale)
                    } else {
                        Strings.updateAvailableMessage(currentLocale)
                    }
                } else {
                    Strings.updateAvailableMessage(currentLocale)
                },
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = if(isDarkTheme) Color.White else Color.Black,
                    fontSize = 16.sp * uiScale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
            // The wide gap separates the text from the progress section or, when no download is
            // shown, from the button.
            Spacer(modifier = Modifier.height(40.dp * uiScale))

            // Download Progress Section (only for Android and Desktop)
            if ((isAndroid || isDesktop) && (isDownloading || downloadProgress.state == DownloadState.Completed || 
                (canResumeDownload && downloadProgress.totalBytes > 0))) {
                // The section appears only on Android or desktop, and only while downloading, once
                // Completed, or when a resume is possible and totalBytes is above zero. A
                // resumable state with totalBytes of 0 keeps it hidden. The percentage is the raw
                // fraction times 100, truncated by toInt. For example, 0.456 shows 45%, and 0.999
                // shows 99% until the fraction reaches 1.0.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Progress Bar with Percentage Text
                    val progressPercent = remember(downloadProgress.progress) {
                        (downloadProgress.progress * 100).toInt()
                    }

                    // The bar is drawn first and the percentage pill second, so the pill sits on
                    // top of the bar at its center.
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // 进度条
                        LinearProgressIndicator(
                            progress = { animatedProgress },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp * uiScale)
                                .clip(RoundedCornerShape(4.dp * uiScale)),
                            color = Color(0xFFFF6F00),
                            trackColor = Color(0xFFFF6F00).copy(alpha = 0.2f)
                        )

                        // 百分比文字胶囊，放置在进度条中点
                        Box(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .background(Color.White, CircleShape)
                                .padding(horizontal = 10.dp * uiScale, vertical = 2.dp * uiScale)
                        ) {
                            // The label's size is the numeric value of the description style's
                            // font size times the UI factor, rebuilt as sp. For example, a style
                            // size of 14 at a factor of 1.2 gives 16.8 sp. The pill stays white in
                            // both palettes.
                            Text(
                                text = "$progressPercent%",
                                color = Color(0xFFFF6F00),
                                fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateDescTsxStyle.fontSize.value * uiScale).sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        }
                    }
                    
                    // This spacer lives inside the progress section, so the gap above the buttons
                    // disappears when the bar is hidden.
                    Spacer(modifier = Modifier.height(16.dp * uiScale))
                }
            }

            //Buttons
            if (isIOS) {
                // iOS: Always enabled button
                Button(
                    onClick = { forceUpdateViewModel.installUpdate() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp*uiScale),
                    shape = RoundedCornerShape(5.dp),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // On iOS the single button calls installUpdate directly, with no download,
                    // progress or resume step, and it is shown whatever the download state. Every
                    // button label in this function takes the button style's font size value times
                    // the UI factor and the style's weight.
                    Text(
                        text = Strings.updateButton(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                            fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            } else if (isDesktop) {
                // Desktop buttons based on state
                if (!showInstallButton && downloadProgress.state != DownloadState.Completed) {
                    // Desktop download states
                    when {
                        // The enclosing check shows the download buttons only while
                        // showInstallButton is false and the state is not Completed. Otherwise the
                        // install button appears. Inside the when, the branches are tried in
                        // order, so a stopped download that can be resumed offers resume rather
                        // than a fresh start.
                        canResumeDownload && !isDownloading -> {
                            // Download cancelled or failed but can resume - show resume button
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Resume download button
                                Button(
                                    onClick = { forceUpdateViewModel.resumeDownload() },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(45.dp*uiScale),
                                    shape = RoundedCornerShape(5.dp),
                                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFFFF6E00)
                                    )
                                ) {
                                    // The resume label is taken from the locale, and pressing it
                                    // calls resumeDownload on the view model.
                                    Text(
                                        text = Strings.resumePrompt(currentLocale),
                                        textAlign = TextAlign.Center,
                                        style = TextStyle(
                                            color = Color.White,
                                            fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                            fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )
                                }
                            }
                        }
                        // This branch is reached when nothing is downloading and no resume is
                        // possible, for example on first opening. It calls startDownload. Because
                        // the enclosing check already excludes Completed, every case where nothing
                        // is downloading ends in this branch or in the resume branch.
                        !isDownloading && downloadProgress.state != DownloadState.Completed -> {
                            // First time download, show start download button
                            Button(
                                onClick = { forceUpdateViewModel.startDownload() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp*uiScale),
                                enabled = !isDownloading,
                                shape = RoundedCornerShape(5.dp),
                                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFFF6F00)
                                )
                            ) {
                                // The label reads as a start-download prompt. Once the view model
                                // reports isDownloading, the when picks the cancel branch on the
                                // next recomposition.
                                Text(
                                    text = Strings.startDownloadButton(currentLocale),
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                        fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                        // This branch is reached only while isDownloading is true, since the two
                        // branches above require it to be false. Together the three branches cover
                        // every combination, so exactly one desktop button is shown before
                        // install.
                        isDownloading -> {
                            // Desktop downloading state - show cancel button in secondary color
                            Button(
                                onClick = { forceUpdateViewModel.cancelDownload() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp*uiScale),
                                shape = RoundedCornerShape(5.dp),
                                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFB8B8B8) // Gray secondary color
                                )
                            ) {
                                // Pressing cancel calls cancelDownload. If the view model then
                                // reports that a resume is possible, the next recomposition shows
                                // the resume button, and the progress bar stays visible as long as
                                // totalBytes is above zero.
                                Text(
                                    text = Strings.cancelButton(currentLocale),
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                        fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Desktop install button (after download completed)
                    Button(
                        onClick = { forceUpdateViewModel.installUpdate() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp * uiScale),
                        shape = RoundedCornerShape(5.dp),
                        colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00)
                        )
                    ) {
                        // The install button is reached when showInstallButton is true or the
                        // state is Completed, and either one alone is enough. For example, a
                        // Completed state with showInstallButton false still shows install.
                        // Pressing it calls installUpdate.
                        Text(
                            text = Strings.installUpdate(currentLocale),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
            } else if (isAndroid) {
                // Android buttons based on state
                if (!showInstallButton && downloadProgress.state != DownloadState.Completed) {
                    // Android download states
                    when {
                        // The Android buttons repeat the desktop logic branch for branch, with
                        // resume first, then start, then cancel, all inside the same
                        // not-installable check. Keep the two platforms in step when changing
                        // either one.
                        canResumeDownload && !isDownloading -> {
                            // Download cancelled or failed but can resume - show resume button
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Resume download button
                                Button(
                                    onClick = { forceUpdateViewModel.resumeDownload() },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(45.dp*uiScale),
                                    shape = RoundedCornerShape(5.dp),
                                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFFFF6E00)
                                    )
                                ) {
                                    // As on desktop, this label goes with the resumeDownload call
                                    // after a cancelled or failed download.
                                    Text(
                                        text = Strings.resumePrompt(currentLocale),
                                        textAlign = TextAlign.Center,
                                        style = TextStyle(
                                            color = Color.White,
                                            fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                            fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )
                                }
                            }
                        }
                        // This is reached when Android is idle and cannot resume. It starts a new
                        // download through startDownload.
                        !isDownloading && downloadProgress.state != DownloadState.Completed -> {
                            // First time download, show start download button
                            Button(
                                onClick = { forceUpdateViewModel.startDownload() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp * uiScale),
                                enabled = !isDownloading,
                                shape = RoundedCornerShape(5.dp),
                                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFFF6F00)
                                )
                            ) {
                                // The start label is replaced by cancel as soon as the view model
                                // reports isDownloading as true.
                                Text(
                                    text = Strings.startDownloadButton(currentLocale),
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                        fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                        // This branch is reached only while a download runs on Android. It shows
                        // the gray cancel button, which calls cancelDownload.
                        isDownloading -> {
                            // Android downloading state - show cancel button in secondary color
                            Button(
                                onClick = { forceUpdateViewModel.cancelDownload() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp * uiScale),
                                shape = RoundedCornerShape(5.dp),
                                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFB8B8B8) // Gray secondary color
                                )
                            ) {
                                // The cancel label takes its size and weight from the same button
                                // style as the other Android buttons.
                                Text(
                                    text = Strings.cancelButton(currentLocale),
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                        fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Android install button (after download completed)
                    Button(
                        onClick = { forceUpdateViewModel.installUpdate() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp * uiScale),
                        shape = RoundedCornerShape(5.dp),
                        colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00)
                        )
                    ) {
                        // The Android install label appears once showInstallButton is true or the
                        // download is Completed, and pressing it calls installUpdate.
                        Text(
                            text = Strings.installUpdate(currentLocale),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                                fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                }
            } else {
                // Other platforms: Simple button
                Button(
                    onClick = { forceUpdateViewModel.startDownload() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp*uiScale),
                    shape = RoundedCornerShape(5.dp),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // On platforms other than iOS, desktop and Android, the single button calls
                    // startDownload under the generic update label. No progress section is ever
                    // shown here, because that section requires Android or desktop. This button
                    // also stays the same whatever the download state.
                    Text(
                        text = Strings.updateButton(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontSize.value * uiScale).sp,
                            fontWeight = TypographyWithFontFamilyFromLocal.ForceUpdateButtonTsxStyle.fontWeight,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}
