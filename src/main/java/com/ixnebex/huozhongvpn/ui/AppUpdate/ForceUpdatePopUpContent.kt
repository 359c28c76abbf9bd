/*
 * Builds the body of a forced-update dialog. It shows a header image and a localized title. Below
 * them comes either a scrollable changelog card with its own scroll indicator, when an UpdateLog
 * is given, or a status message. On Android and desktop it adds a download progress row and bar.
 * It ends with one action button, picked from the platform and the download state. All download
 * and locale inputs arrive as Compose State objects and are read during composition, so the dialog
 * recomposes whenever the caller's state changes. Every button only forwards a click to one of the
 * view model's installUpdate, startDownload, resumeDownload or cancelDownload methods.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import com.ixnebex.huozhongvpn.getCurrentAppVersion
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Core.DownloadProgress
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.Network.UpdateLog
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ui.theme.OrangeFF6E00
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.update_header

/**
 * Every dp and sp size in the layout is multiplied by scale, so scale 1f gives the base sizes and
 * 0.8f shrinks the whole dialog evenly. A null forceUpdateLog switches the middle section from the
 * changelog card to a plain status message. The State parameters are read inside the body, not
 * unwrapped by the caller, so changes to them recompose this function.
 */
@Composable
internal fun ForceUpdateDialogContent(
    isDarkTheme: Boolean,
    scale: Float,
    forceUpdateLog: UpdateLog?,
    appUpdateViewModel: AppUpdateViewModel,
    currentLocaleState: State<String>,
    downloadProgressState: State<DownloadProgress>,
    isDownloadingState: State<Boolean>,
    canResumeDownloadState: State<Boolean>,
    animatedProgressState: State<Float>,
    showInstallButtonState: State<Boolean>
) {
    // The dialog background and most text colours switch on isDarkTheme alone, not on the system
    // theme.
    val contentBackground = if (isDarkTheme) Color.Black else Color.White
    // Reading currentLocaleState.value here subscribes this composable to locale changes. Every
    // Strings call below that uses currentLocale is redone when the locale switches.
    val currentLocale = currentLocaleState.value

    // clip comes before background, so the fill is painted inside the rounded 25dp outline.
    // Swapping the two would paint square corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(25.dp))
            .background(
                color = contentBackground,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The two padding calls add together: 20dp*scale top, 50dp*scale bottom and 30dp*scale on
        // each side, all applied before the children are measured.
        Column(
            modifier = Modifier
                .padding(
                    top = 20.dp * scale,
                    bottom = 50.dp * scale
                )
                .padding(horizontal = 30.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header is a square 300dp*scale image. Its contentDescription is a fixed string
            // that is not taken from Strings.
            Image(
                painter = painterResource(Res.drawable.update_header),
                contentDescription = "Force Update",
                modifier = Modifier
                    .size(300.dp * scale),
            )

            Spacer(modifier = Modifier.height(16.dp * scale))


            // The title text and its font both come from the current locale through Strings and
            // getFontForLocale.
            Text(
                text = Strings.updateAvailableTitle(currentLocale),
                style = TextStyle(
                    color = Color(0xFFFF6F00),
                    fontSize = 24.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = currentLocale.getFontForLocale()
                ),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp * scale))


            // With a changelog the card and its indicator are shown. Without one, the else branch
            // shows a single message whose wording depends on platform and download state.
            if (forceUpdateLog != null) {
                // The list state is created here, not inside CardContent, so the LazyColumn there
                // and the scroll indicator below read and drive the same instance. The indicator
                // needs its scroll position.
                val listState = rememberLazyListState()

                // Wrapping the check in remember plus derivedStateOf means this composable
                // recomposes only when the boolean flips, not on every scroll frame that changes
                // listState.
                val canScroll by remember {
                    derivedStateOf {
                        // totalItemsCount is 0 before the first layout pass, so no indicator
                        // appears until the list has been measured. After that it shows only when
                        // the content can move in either direction, that is, when it is taller
                        // than the viewport.
                        listState.layoutInfo.totalItemsCount > 0 && (listState.canScrollForward || listState.canScrollBackward)
                    }
                }

                // Scroll fraction estimated from the average height of the visible items
                val scrollProgress by remember {
                    derivedStateOf {
                        // Before the list is laid out there are no items to measure, so the
                        // fraction is 0 and the thumb sits at the top.
                        if (listState.layoutInfo.totalItemsCount == 0) 0f
                        else {
                            val firstItemIndex = listState.firstVisibleItemIndex.toFloat()
                            val firstItemOffset = listState.firstVisibleItemScrollOffset.toFloat()
                            val totalItems = listState.layoutInfo.totalItemsCount.toFloat()
                            val viewportHeight = listState.layoutInfo.viewportSize.height.toFloat()

                            // With one item or fewer there is nothing to average against, so the
                            // fraction stays 0. CardContent always emits four items, so this
                            // branch only guards the general case.
                            if (totalItems <= 1) 0f
                            else {
                                // The average item height is the viewport height divided by the
                                // number of visible items. coerceAtLeast(1) stops a division by
                                // zero when no item is visible. Example: a 400px viewport showing
                                // 2 items gives 200px per item. With 4 items the estimated total
                                // is 800px and the scroll range is 800 - 400 = 400px.
                                val averageItemHeight = viewportHeight / listState.layoutInfo.visibleItemsInfo.size.coerceAtLeast(1)
                                val estimatedTotalHeight = averageItemHeight * totalItems
                                // The position counts the items already scrolled past at the
                                // average height, plus the pixel offset into the first visible
                                // one. Continuing the example, index 1 with a 50px offset gives
                                // 200 + 50 = 250px, so the fraction is 250 / 400 = 0.625.
                                val currentScrollPosition = firstItemIndex * averageItemHeight + firstItemOffset
                                val maxScrollPosition = estimatedTotalHeight - viewportHeight
                                (currentScrollPosition / maxScrollPosition).coerceIn(0f, 1f)
                            }
                        }
                    }
                }

                // The card is drawn first and the indicator after it inside the same Box. The
                // indicator therefore overlays the card's right edge instead of taking its own
                // space.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Elevation is set to 0dp, so the card is marked out only by its
                    // theme-dependent container colour.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = if (isDarkTheme) Color(0xFF2A2A2A) else Color(0xFFF8F8F8)
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                    ) {

                        // The locale is passed as State, not as a String, so each changelog item
                        // reads it itself and recomposes on its own when the locale changes.
                        CardContent(scale,listState,currentLocaleState,forceUpdateLog,isDarkTheme)
                    }
                    // The track and thumb are composed only while canScroll is true. A changelog
                    // that fits in the viewport shows no indicator at all.
                    if (canScroll) {
                        // The track is a fixed 3dp by 100dp bar, scaled, centred vertically at the
                        // card's end and inset 12dp from it. Its height does not follow the card's
                        // height.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 12.dp * scale)
                                .width(3.dp * scale)
                                .height(100.dp * scale)
                                .background(
                                    color = if (isDarkTheme) Color(0xFF3A3A3A) else Color(0xFFD8D8D8),
                                    shape = RoundedCornerShape(30.dp * scale)
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The thumb is 30% of the track, which is 30dp*scale. Its offset is
                            // 100dp times 0.7 times the fraction. At fraction 1 the thumb's top
                            // sits at 70dp and its bottom meets the track's 100dp end. At fraction
                            // 0.5 the top sits at 35dp.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight(0.3f)
                                    .offset(y = 100.dp * (scrollProgress * 0.7f) * scale)
                                    .background(
                                        color = Color(0xFF959393),
                                        shape = RoundedCornerShape(30.dp * scale)
                                    )
                            )
                        }
                    }
                }
            } else {
                // The message appears only when there is no changelog. On desktop and Android it
                // changes to the download-completed text once the download state reaches
                // Completed. iOS and any other platform always show the update-available message.
                Text(
                    text = when {
                        Platform.isIOS -> Strings.updateAvailableMessage(currentLocale)
                        Platform.isDesktop -> {
                            if (downloadProgressState.value.state == DownloadState.Completed) {
                                Strings.downloadCompleted(currentLocale)
                            } else {
                                Strings.updateAvailableMessage(currentLocale)
                            }
                        }
                        Platform.isAndroid -> {
                            if (downloadProgressState.value.state == DownloadState.Completed) {
                                Strings.downloadCompleted(currentLocale)
                            } else {
                                Strings.updateAvailableMessage(currentLocale)
                            }
                        }
                        else -> Strings.updateAvailableMessage(currentLocale)
                    },
                    style = TextStyle(
                        color = if(isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = currentLocale.getFontForLocale()
                    ),
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.height(20.dp * scale))


            when {
                // The when has no else branch, so iOS and any other platform get no progress row
                // and no trailing spacer.
                Platform.isAndroid || Platform.isDesktop -> {
                    // The progress section shows while a download runs, once it has completed, or
                    // when a paused download can be resumed and has a known size. A resumable
                    // state whose totalBytes is still 0 shows no bar.
                    val shouldShowProgress = isDownloadingState.value ||
                            downloadProgressState.value.state == DownloadState.Completed ||
                            (canResumeDownloadState.value && downloadProgressState.value.totalBytes > 0)


                    if (shouldShowProgress) {
                        Column(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // progress is treated as a fraction and truncated to a whole percent,
                            // so 0.456 shows 45 and 0.999 shows 99. The remember is keyed on the
                            // raw progress value, so it recomputes only when that value changes.
                            val progressPercentage = remember(downloadProgressState.value.progress) {
                                (downloadProgressState.value.progress * 100).toInt()
                            }

                            // BoxWithConstraints exposes maxWidth, which the fill bar below uses
                            // to turn the animated fraction into an absolute width.
                            BoxWithConstraints(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                              Column {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 30.dp * scale)
                                        .height(16.dp * scale),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = when {
                                            // The label keys on the animated progress, but the
                                            // percentage keys on the raw progress. Near the end
                                            // the text can therefore read downloading at 100%
                                            // until the animation reaches 1. A raw progress of
                                            // exactly 0 shows the preparing text.
                                            animatedProgressState.value >= 1.0f -> Strings.downloadedText(currentLocaleState.value)
                                            progressPercentage > 0 -> Strings.downloadingText(currentLocaleState.value)
                                            else -> Strings.preparingDownloadText(currentLocaleState.value)
                                        },
                                        style = TextStyle(
                                            fontSize = 10.sp * scale,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = currentLocaleState.value.getFontForLocale()
                                        )
                                    )

                                    Spacer(modifier = Modifier.width(8.dp * scale))

                                    // The percentage sits to the right of the label, 8dp*scale
                                    // apart, and both are centred in a 16dp*scale tall row.
                                    Text(
                                        text = "$progressPercentage%",
                                        style = TextStyle(
                                            fontSize = 10.sp * scale,
                                            fontWeight = FontWeight.Normal,
                                            color = Color(0xFFFF6E00),
                                            fontFamily = currentLocaleState.value.getFontForLocale()
                                        )
                                    )
                                }

                                Spacer(modifier = Modifier.height(6.dp * scale))

                                // 60dp*scale is subtracted because the track below has 30dp*scale
                                // of padding on each side. The fill therefore spans the track
                                // exactly at fraction 1. Example: maxWidth 300dp with scale 1 and
                                // fraction 0.5 gives a fill width of (300 - 60) * 0.5 = 120dp.
                                val progressBoxWidth = (this@BoxWithConstraints.maxWidth - 60.dp * scale) * animatedProgressState.value

                                // padding comes before fillMaxWidth, so the grey track fills only
                                // the width left after the 30dp*scale insets on each side. That
                                // matches the width used for the fill calculation.
                                Box(
                                    modifier = Modifier
                                        .padding(horizontal = 30.dp * scale)
                                        .fillMaxWidth()
                                        .height(3.dp * scale)
                                        .background(Color(0xFFCCCCCC))
                                ) {
                                    // The fill is placed at the track's start by the Box's default
                                    // alignment, so it grows from left to right as the animated
                                    // fraction rises.
                                    Box(
                                        modifier = Modifier
                                            .width(progressBoxWidth)
                                            .height(3.dp * scale)
                                            .background(Color(0xFFFF6E00))
                                    )
                                }
                              }
                            }
                        }

                        // This spacer sits inside the shouldShowProgress branch, so the gap above
                        // the button appears only while the progress section is shown.
                        Spacer(modifier = Modifier.height(16.dp * scale))
                    }
                }
            }


            when {
                // iOS has no download steps here. Its only button calls installUpdate straight
                // away, whatever the download state.
                Platform.isIOS -> {
                    Button(
                        onClick = { appUpdateViewModel.installUpdate() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp * scale),
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                        )
                    ) {
                        // The button label is two lines: the update text, then a line break from
                        // appendLine, then the local version label followed by a space and the
                        // version from getCurrentAppVersion.
                        val updateButtonText = Strings.updateButtonText(currentLocale)
                        val localVersionText = Strings.localVersionText(currentLocale)
                        val currentVersion = getCurrentAppVersion()

                        val buttonContent = buildAnnotatedString {
                            append(updateButtonText)
                            appendLine()
                            append(localVersionText)
                            append(" $currentVersion")
                        }

                        // The 8sp text with a 10sp line height keeps both label lines inside the
                        // 45dp*scale button height.
                        Text(
                            text = buttonContent,
                            style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),
                        )
                    }
                }
                // On desktop the install button takes priority. Otherwise exactly one of resume,
                // start or cancel is shown, depending on the download flags.
                Platform.isDesktop -> {
                    // A Completed download shows the install button even when
                    // showInstallButtonState is still false. Either condition alone is enough.
                    val shouldShowInstallButton = showInstallButtonState.value ||
                            downloadProgressState.value.state == DownloadState.Completed

                    if (shouldShowInstallButton) {

                        Button(
                            onClick = { appUpdateViewModel.installUpdate() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp * scale),
                            shape = RoundedCornerShape(5.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFFF6F00),
                            )
                        ) {
                            val onUpdateButtonText = Strings.onUpdateButtonText(currentLocale)
                            val localVersionText = Strings.localVersionText(currentLocale)
                            val currentVersion = getCurrentAppVersion()


                            val buttonContent = buildAnnotatedString {
                                append(onUpdateButtonText)
                                appendLine()
                                append(localVersionText)
                                append(" $currentVersion")
                            }

                            Text(
                                text = buttonContent,
                                style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),
                            )
                        }
                    } else {
                        // The branches are tried in order and the first match wins. A resumable,
                        // idle download gets the resume button ahead of the start button. Together
                        // the three branches cover every state that reaches this point, so one
                        // button is always shown.
                        when {
                            canResumeDownloadState.value && !isDownloadingState.value -> {
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Button(
                                        onClick = { appUpdateViewModel.resumeDownload() },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(45.dp * scale),
                                        shape = RoundedCornerShape(5.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = OrangeFF6E00,
                                        )
                                    ) {
                                        Text(
                                            text = Strings.continueDownload(currentLocale),
                                            style = TextStyle(
                                                color = Color(0xFFFFFFFF),
                                                fontSize = 12.sp * scale,
                                                fontWeight = FontWeight.SemiBold,
                                                textAlign = TextAlign.Center,fontFamily = currentLocale.getFontForLocale()
                                            )
                                        )
                                    }
                                }
                            }

                            // The install branch above has already taken the Completed state.
                            // Reaching here therefore means the download is idle and cannot be
                            // resumed, so a fresh startDownload is offered.
                            downloadProgressState.value.state != DownloadState.Completed && !isDownloadingState.value -> {

                                Button(
                                    onClick = { appUpdateViewModel.startDownload() },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(45.dp * scale),
                                    enabled = !isDownloadingState.value,
                                    shape = RoundedCornerShape(5.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFFFF6F00),
                                    )
                                ) {
                                    val updateButtonText = Strings.updateButtonText(currentLocale)
                                    val localVersionText = Strings.localVersionText(currentLocale)
                                    val currentVersion = getCurrentAppVersion()


                                    val buttonContent = buildAnnotatedString {
                                        append(updateButtonText)
                                        appendLine()
                                        append(localVersionText)
                                        append(" $currentVersion")
                                    }

                                    Text(
                                        text = buttonContent,
                                        style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),
                                    )


                                }
                            }
                            // While a download runs, the only button calls cancelDownload. On
                            // desktop its label is the fixed string shown here, not a Strings
                            // lookup.
                            isDownloadingState.value -> {

                                Button(
                                    onClick = { appUpdateViewModel.cancelDownload() },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(45.dp * scale),
                                    shape = RoundedCornerShape(5.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFFB8B8B8),
                                    )
                                ) {
                                    Text(
                                        text = "Downloading...",
                                        style = TextStyle(
                                            color = Color(0xFFFFFFFF),
                                            fontSize = 14.sp * scale,
                                            fontWeight = FontWeight.SemiBold,
                                            textAlign = TextAlign.Center,
                                            fontFamily = currentLocale.getFontForLocale()
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // Android follows the same order as desktop: install, then resume, then start,
                // then cancel. It differs only in its labels: the resume button adds the local
                // version line, and the downloading label comes from Strings.
                Platform.isAndroid -> {
                    val shouldShowInstallButton = showInstallButtonState.value ||
                            downloadProgressState.value.state == DownloadState.Completed

                    // As on desktop, either the install flag or a Completed state puts the install
                    // button in place of the download controls.
                    if (shouldShowInstallButton) {

                        Button(
                            onClick = { appUpdateViewModel.installUpdate() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp * scale),
                            shape = RoundedCornerShape(5.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFFF6F00),
                            )
                        ) {
                            val onUpdateButtonText = Strings.onUpdateButtonText(currentLocale)
                            val localVersionText = Strings.localVersionText(currentLocale)
                            val currentVersion = getCurrentAppVersion()


                            val buttonContent = buildAnnotatedString {
                                append(onUpdateButtonText)
                                appendLine()
                                append(localVersionText)
                                append(" $currentVersion")
                            }

                            Text(
                                text = buttonContent,
                                style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),

                                )
                        }
                    } else {
                        when {
                            // Resume is chosen only while no download is running. A paused
                            // download that is resumable never shows the start button.
                            canResumeDownloadState.value && !isDownloadingState.value -> {
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Button(
                                        onClick = { appUpdateViewModel.resumeDownload() },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(45.dp * scale),
                                        shape = RoundedCornerShape(5.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = OrangeFF6E00,
                                        )
                                    ) {
                                        // The resume label reuses the two-line layout, with the
                                        // continue-download text on the first line and the
                                        // installed version on the second.
                                        val updateButtonText = Strings.continueDownload(currentLocale)
                                        val localVersionText = Strings.localVersionText(currentLocale)
                                        val currentVersion = getCurrentAppVersion()


                                        val buttonContent = buildAnnotatedString {
                                            append(updateButtonText)
                                            appendLine()
                                            append(localVersionText)
                                            append(" $currentVersion")
                                        }
                                        Text(
                                            text = buttonContent,
                                            style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),

                                            )
                                    }
                                }
                            }

                            // Since Completed is handled by the install branch, this case comes
                            // down to an idle, non-resumable download, which gets startDownload.
                            downloadProgressState.value.state != DownloadState.Completed && !isDownloadingState.value -> {

                                Button(
                                    onClick = { appUpdateViewModel.startDownload() },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(45.dp * scale),
                                    enabled = !isDownloadingState.value,
                                    shape = RoundedCornerShape(5.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFFFF6F00),
                                    )
                                ) {
                                    val updateButtonText = Strings.updateButtonText(currentLocale)
                                    val localVersionText = Strings.localVersionText(currentLocale)
                                    val currentVersion = getCurrentAppVersion()


                                    val buttonContent = buildAnnotatedString {
                                        append(updateButtonText)
                                        appendLine()
                                        append(localVersionText)
                                        append(" $currentVersion")
                                    }

                                    Text(
                                        text = buttonContent,
                                        style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),
                                    )
                                }
                            }
                            // This last branch covers a running download. Clicking the grey button
                            // calls cancelDownload, not any pause method.
                            isDownloadingState.value -> {

                                Button(
                                    onClick = { appUpdateViewModel.cancelDownload() },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(45.dp * scale),
                                    shape = RoundedCornerShape(5.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFFB8B8B8),
                                    )
                                ) {
                                    // Unlike desktop, the Android downloading label is localized
                                    // through Strings.DownloadingText and uses the 8sp two-line
                                    // style.
                                    val downloadingText = Strings.DownloadingText(currentLocale)

                                    Text(
                                        text = downloadingText,
                                        style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {

                    // A platform that is none of iOS, desktop or Android gets one start button
                    // that calls startDownload, with no check of the download or install state.
                    Button(
                        onClick = { appUpdateViewModel.startDownload() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp * scale),
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                        )
                    ) {
                        val updateButtonText = Strings.updateButtonText(currentLocale)
                        val localVersionText = Strings.localVersionText(currentLocale)
                        val currentVersion = getCurrentAppVersion()


                        val buttonContent = buildAnnotatedString {
                            append(updateButtonText)
                            appendLine()
                            append(localVersionText)
                            append(" $currentVersion")
                        }

                        Text(
                            text = buttonContent,
                            style = TextStyle(color = Color(0xFFFFFFFF),  fontSize = 8.sp * scale, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, lineHeight = 10.sp * scale, fontFamily = currentLocale.getFontForLocale()),
                        )
                    }
                }
            }
        }
    }
}

/** The changelog card: a gap, the "what's new" title, the changelog text, a closing gap. */
@Composable
private fun CardContent(
    scale: Float,
    listState: LazyListState,
    currentLocale: State<String>,
    forceUpdateLog: UpdateLog,
    isDarkTheme: Boolean
) {
    // The LazyColumn is driven by the listState passed in from ForceUpdateDialogContent. The
    // scroll indicator there reads this list's position through that same object.
    LazyColumn(state = listState) {
        // Exactly four fixed items are emitted, spacers included. The total item count is
        // therefore always 4, which the scroll-fraction estimate divides against.
        item { ForceUpdateSpacerItem(scale) }
        item { ForceUpdateTitleItem(forceUpdateLog, scale, isDarkTheme, currentLocale) }
        item { ForceUpdateChangelogItem(scale, forceUpdateLog, isDarkTheme, currentLocale) }
        item { ForceUpdateBottomSpacerItem(scale) }
    }
}
