/*
 * Renders chat image messages as wrapping grids of fixed-size cells, with support-side messages on
 * the left under an avatar and caption and the user's own messages aligned to the right. Each
 * group works out how many cells fit in the width it is given, chunks the message list into rows
 * and hands each cell to a private item composable. Items read their bitmap from the
 * TicketViewModel's imageBitmaps state, keyed by message.data, and when it is absent they call
 * getImageWithCache, so a picture appears only once that state holds an entry for the key. User
 * items also read the upload-progress and uploading-message maps to dim the image, draw a progress
 * ring and block the preview while an upload is running. Tapping a loaded image opens
 * FullScreenBitmapDialog.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.ChatRoomComponents

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Network.Message
import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import io.github.aakira.napier.Napier

import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.dantouu
import huozhongvpn.composeapp.generated.resources.kf_qie

import org.koin.compose.koinInject

/**
 * Lays out support-side images as a left-aligned grid: a localized caption on top, then a row
 * holding a circular avatar and a weighted grid area that takes the rest of the width.
 */
@Composable
fun SupportImageGroup(
    messages: List<Message>,
    viewModel: TicketViewModel,
    ticketId: String,
    isDarkTheme: Boolean
) {
    val scaleFactor = LocalScaleFactor.current
    // The locale is collected as state, so the caption text and its font recompose whenever
    // currentLocale emits a new value.
    var localization: LocaleManager = koinInject()
    val currentLocale by localization.currentLocale.collectAsState()
    Column() {
        // The start padding of 52 equals the 40 avatar width plus the 12 spacer below, so the
        // caption lines up with the left edge of the image grid.
        Text(Strings.huoZhongCS(currentLocale),modifier = Modifier.padding(start = (52 * scaleFactor).dp, top = (4 * scaleFactor).dp, end = 0.dp, bottom = (4 * scaleFactor).dp),
            style = TextStyle(
                color = if (isDarkTheme) Color.White.copy(0.8f) else Color.Black,
                fontSize = 14.sp * scaleFactor,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        )

        // The 80 end padding keeps the support grid clear of the right edge, mirroring the 80
        // start padding of UserImageGroup.
        Row(modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 0.dp, end = (80 * scaleFactor).dp, bottom = 0.dp)) {
            Image(
                painter = painterResource(Res.drawable.kf_qie),
                contentDescription = "Avatar",
                modifier = Modifier
                    .size((40 * scaleFactor).dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width((12 * scaleFactor).dp))
            val imageSize = (95 * scaleFactor).dp
            val gridGap = (8 * scaleFactor).dp

            BoxWithConstraints(modifier = Modifier.weight(1f)) {
                // n cells need n*size + (n-1)*gap of width, so n <= (maxWidth + gap) / (size +
                // gap). At scale 1 with maxWidth 300dp this gives 308/103 = 2.99, which truncates
                // to 2 columns. coerceAtLeast(1) keeps chunked from receiving 0, which it rejects,
                // when the width is narrower than a single cell.
                val columnCount = ((maxWidth + gridGap) / (imageSize + gridGap)).toInt().coerceAtLeast(1)

                Column(
                    verticalArrangement = Arrangement.spacedBy(gridGap)
                ) {
                    // Split the images into rows of columnCount items
                    messages.chunked(columnCount).forEach { rowImages ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(gridGap),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each cell has a fixed imageSize, so a short last row leaves its
                            // remaining space empty rather than stretching its cells.
                            rowImages.forEach { message ->
                                SupportImageItem(
                                    message = message,
                                    viewModel = viewModel,
                                    ticketId = ticketId,
                                    isDarkTheme = isDarkTheme,
                                    imageSize = imageSize

                                    )
                            }
                        }
                    }
                }
            }
        }


        // Adds space below the whole group so the next chat entry does not sit directly against
        // it.
        Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
    }
}

// Support center image item
@Composable
private fun SupportImageItem(
    message: Message,
    viewModel: TicketViewModel,
    ticketId: String,
    isDarkTheme: Boolean,
    imageSize:Dp = 95.dp
) {
    // One support image cell that shows the bitmap, a spinner or an error mark, and opens a
    // full-screen preview when tapped.
    val scaleFactor = LocalScaleFactor.current
    var showFullScreen by remember { mutableStateOf(false) }
    // Monitor latest image bitmap collection in ViewModel
    val imageBitmapsState by viewModel.imageBitmaps.collectAsState()
    // A null result here means no bitmap has been stored for this message's data key yet.
    val currentBitmap = imageBitmapsState[message.data]

    // Loading status
    var isLoading by remember(message.data) { mutableStateOf(currentBitmap == null) }
    // Keyed on message.data, so the error flag starts false again whenever the cell is reused for
    // a different message.
    var isError by remember(message.data) { mutableStateOf(false) }

    // Image loading logic
    LaunchedEffect(message.data) {
        // currentBitmap is captured when the effect starts, and the effect reruns only when
        // message.data changes, so a bitmap that arrives later does not trigger a second fetch.
        if (currentBitmap == null && !isError) {
            isLoading = true
            try {
                // The returned bitmap is only tested for null; what is drawn always comes from
                // imageBitmapsState.
                val loadHttpBitmap = viewModel.getImageWithCache(ticketId, message.data)
                // A null result is treated as a failed load and shows the error mark.
                if (loadHttpBitmap == null) isError = true
            } catch (e: Exception) {
                // Image loading failed
                Napier.e("Error loading support image: ${e.message}")
                // Any Exception thrown by the call, including a cancellation of the effect, ends
                // up marked as an error here.
                isError = true
            } finally {
                // Runs on success, null and failure alike, so the spinner never stays up after the
                // call returns or throws.
                isLoading = false
            }
        }
    }

    // Padding is applied after size, so the background and content fill the cell minus 8dp on each
    // side, for example 95 - 16 = 79dp at scale 1.
    Box(
        modifier = Modifier
            .size(imageSize)
            .padding(8.dp)
            .background(
                color = Color.White.copy(alpha = if (isDarkTheme) 0.2f else 1f)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Branches are checked in order, so a stored bitmap wins over both loading and error, and
        // a bitmap that arrives later replaces the error mark.
        when {
            currentBitmap != null -> {
                Image(
                    bitmap = currentBitmap,
                    contentDescription = "Support Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { showFullScreen = true },
                    contentScale = ContentScale.Crop
                )
            }
            // Shown only while no bitmap is stored and the fetch is still in progress.
            isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingAnimation(
                        size = 25.dp,
                        color = Color(0xffff8000),
                        strokeWidth = 2.dp
                    )
                }
            }
            // Reached only when there is no bitmap and loading has finished with a null result or
            // an exception.
            isError -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.dantouu),
                            contentDescription = "Error",
                            modifier = Modifier.size(16.dp*scaleFactor),
                            tint = Color.Gray
                        )
                        Spacer(modifier = Modifier.height((2*scaleFactor).dp))
                        Text(
                            text = "Error",
                            color = Color.Gray,
                            fontSize = 8.sp * scaleFactor
                        )
                    }
                }
            }
            else -> {
                // Idle state, no content displayed
            }
        }
    }

    // Image preview dialog
    if (showFullScreen && currentBitmap != null) {
        // The dialog is shown only while a bitmap exists, so it cannot open on an empty cell.
        FullScreenBitmapDialog(
            bitmap = currentBitmap,
            onClose = { showFullScreen = false },
            scaleFactor
        )
    }
}



/**
 * Lays out the user's own images as a grid pushed to the right edge, with no avatar or caption.
 */
@Composable
fun UserImageGroup(
    messages: List<Message>,
    viewModel: TicketViewModel,
    ticketId: String,
    isDarkTheme: Boolean
) {
    val scaleFactor = LocalScaleFactor.current

    // The 80 start padding keeps user images out of the left part of the chat, the mirror of the
    // support grid's end padding.
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = (80 * scaleFactor).dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        horizontalAlignment = Alignment.End
    ) {
        val imageSize = (95 * scaleFactor).dp
        val gridGap = (8 * scaleFactor).dp

        // wrapContentWidth(Alignment.End) lets the grid take only the width its rows need and
        // places it at the right.
        BoxWithConstraints(modifier = Modifier.wrapContentWidth(Alignment.End)) {
            // Uses the same fit formula as the support grid: a 300dp maxWidth at scale 1 yields 2
            // columns, and a width narrower than one cell still yields 1.
            val columnCount = ((maxWidth + gridGap) / (imageSize + gridGap)).toInt().coerceAtLeast(1)

            Column(
                verticalArrangement = Arrangement.spacedBy(gridGap),
                horizontalAlignment = Alignment.End
            ) {
                // Split the images into rows of columnCount items
                messages.chunked(columnCount).forEach { rowImages ->
                    Row(
                        modifier = Modifier.wrapContentWidth(Alignment.End),
                        horizontalArrangement = Arrangement.spacedBy(gridGap, Alignment.End),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Rows are aligned to the right
                        rowImages.forEach { message ->
                            UserImageItem(
                                message = message,
                                viewModel = viewModel,
                                ticketId = ticketId,
                                isDarkTheme = isDarkTheme,
                                imageSize = imageSize
                            )
                        }
                    }
                }
            }
        }

        // Trailing space below the group, matching the support grid.
        Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
    }
}

// User image item
@Composable
private fun UserImageItem(
    message: Message,
    viewModel: TicketViewModel,
    ticketId: String,
    isDarkTheme: Boolean,
    imageSize:Dp = 95.dp
) {

    // One user image cell that can also be in the middle of an upload, shown as a dimmed bitmap
    // with a progress ring.
    val scaleFactor = LocalScaleFactor.current
    var showFullScreen by remember { mutableStateOf(false) }

    // Monitor latest image bitmap collection in ViewModel
    val imageBitmapsState by viewModel.imageBitmaps.collectAsState()
    // Both upload maps are keyed by message.data, the same key used for the bitmap lookup.
    val uploadProgress by viewModel.uploadProgress.collectAsState()
    val uploadingMessages by viewModel.uploadingMessages.collectAsState()

    val currentBitmap = imageBitmapsState[message.data]
    val currentProgress = uploadProgress[message.data]
    // Upload status depends only on whether the key is present, not on the progress value, so an
    // entry without progress still counts as uploading.
    val isUploading = uploadingMessages.containsKey(message.data)

    // Loading status
    var isLoading by remember(message.data) { mutableStateOf(currentBitmap == null && !isUploading) }

    // Image loading logic
    LaunchedEffect(message.data) {
        // Messages that are uploading are not fetched; because the effect keys only on
        // message.data, the end of an upload does not start a fetch on its own.
        if (currentBitmap == null && !isUploading) {
            isLoading = true
            try {
                // The result is not used and there is no catch block, so this cell has no error
                // state; a null result leaves no bitmap and loading false, which falls through to
                // the empty branch.
                viewModel.getImageWithCache(ticketId, message.data)
            } finally {
                // Clears the spinner whether the call returned or threw.
                isLoading = false
            }
        }
    }

    Box(
        modifier = Modifier
            .size(imageSize)
            .padding(8.dp)
            .background(
                color = Color.White.copy(alpha = if (isDarkTheme) 0.2f else 1f)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        when {
            // The click is disabled while uploading, and onClick checks the flag again, so a tap
            // cannot open the preview mid-upload.
            currentBitmap != null -> {
                Image(
                    bitmap = currentBitmap,
                    contentDescription = "Chat Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            enabled = !isUploading,
                            onClick = { if (!isUploading) showFullScreen = true }
                        ),
                    contentScale = ContentScale.Crop,
                    alpha = if (isUploading) 0.7f else 1.0f
                )

                // Display upload progress overlay
                if (isUploading && currentProgress != null && currentProgress >= 0f) {
                    // Drawn over the dimmed image only when the progress value is known and not
                    // negative; the determinate indicator takes progress in the 0 to 1 range.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.3f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The ring size and stroke scale with scaleFactor, unlike the fixed 25dp
                        // loading animation below.
                        CircularProgressIndicator(
                            progress = currentProgress,
                            modifier = Modifier.size(25.dp*scaleFactor),
                            color = Color.White,
                            strokeWidth = 2.dp*scaleFactor
                        )
                    }
                }
            }
            // Reached only when no bitmap is stored and a fetch is running, because isLoading
            // starts false for uploading messages.
            isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingAnimation(
                        size = 25.dp,
                        color = Color(0xffff8000),
                        strokeWidth = 2.dp
                    )
                }
            }
            else -> {
                // Idle state, no content displayed
            }
        }
    }

    // Image preview dialog
    if (showFullScreen && currentBitmap != null && !isUploading) {
        // Shown only when a bitmap exists and no upload is running, so a preview that is already
        // open closes if the message starts uploading again.
        FullScreenBitmapDialog(
            bitmap = currentBitmap,
            onClose = { showFullScreen = false },
            scaleFactor
        )
    }
}
