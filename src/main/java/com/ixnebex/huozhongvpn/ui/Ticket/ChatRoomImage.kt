/*
 * Shows, picks and saves images for the ticket chat screens. LoadImage builds a Coil painter with
 * memory and disk caching both disabled, then draws a placeholder, a loading overlay or an error
 * box depending on that painter's state. A tap opens FullScreenImageDialog, which reuses the same
 * painter, and its save button turns the loaded drawable into a bitmap for saveImage. saveImage
 * writes a JPEG into the shared Pictures collection through MediaStore and deletes the new entry
 * on any failure after it is inserted. PickImage launches the system multi-select picker once and
 * hands back the bytes of each readable file.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.ixnebex.huozhongvpn.ViewModels.TicketViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.OrangeFF6E00
import io.github.aakira.napier.Napier

/**
 * Loads and displays an image with a background and a status overlay.
 *
 * @param url The image URL.
 * @param modifier The modifier for styling.
 */
@Composable
fun LoadImage(
    url: String? = null,
    modifier: Modifier = Modifier,
    viewModel: TicketViewModel,
    isSelected: Boolean = false
) {
    // Read here and passed down so the dialog can scale its padding, spacer, button height and
    // font size by it.
    val scaleFactor = LocalScaleFactor.current
    // Context for image saving
    val context = LocalContext.current
    // State to manage whether the image is in full-screen mode
    var isFullScreen by remember { mutableStateOf(false) }
    // A null or empty URL returns before any painter or request is built; the placeholder takes
    // the caller's modifier and forces a 16:9 shape.
    if (url.isNullOrEmpty()) {
        ImagePlaceholder(
            modifier = modifier,
            text = "No Image Available",
            borderColor = Color(0xFFFF6F00)
        )
        return
    }
    // Load the image using Coil
    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(url)
            .crossfade(true)
            .diskCachePolicy(CachePolicy.DISABLED) // Disable disk caching
            .memoryCachePolicy(CachePolicy.DISABLED)
            .build()
    )
    // When selected, the background is white at 20% alpha so whatever is behind shows through;
    // otherwise it is opaque white. The whole box is clickable in every state, so the dialog can
    // open before the image has loaded.
    Box(
        modifier = modifier
            .padding(10.dp)
            .background(
                Color.White.copy(alpha = if (isSelected) 0.2f else 1f)
            )
            .clickable {
                isFullScreen = true // Open full-screen mode on click
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painter,
            contentDescription = "Uploaded Image",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Fit // Ensures the image fits properly inside the box
        )
        // painter.state is observable, so this block recomposes as the request moves from Loading
        // to Success or Error. Success and Empty fall into else and show only the Image, and the
        // overlays are drawn after the Image so they sit on top of it.
        when (painter.state) {
            is AsyncImagePainter.State.Loading -> {
                LoadingOverlay()
            }

            is AsyncImagePainter.State.Error -> {
                // This reuses the caller's modifier, so its padding and the 16:9 ratio are applied
                // again inside the already padded box.
                ImagePlaceholder(
                    modifier = modifier,
                    text = "Image Load Failed",
                    borderColor = Color.Red
                )
            }

            else -> {}
        }
    }
    // Full-screen image dialog
    if (isFullScreen) {
        // Passing the same painter lets the dialog show the image that is already loaded. With
        // both caches disabled, a new request would fetch the image again.
        FullScreenImageDialog(
            painter = painter,
            onClose = { isFullScreen = false },
            context = context,
            scaleFactor = scaleFactor
        )
    }
}

/**
 * The border width, icon size and text size scale with scaleFactor, while the outer padding and
 * corner radius stay fixed. The icon uses the border colour at 70% alpha.
 */
@Composable
private fun ImagePlaceholder(
    modifier: Modifier,
    text: String,
    borderColor: Color
) {
    val scaleFactor = LocalScaleFactor.current
    // Bordered placeholder box
    Box(
        modifier = modifier
            .aspectRatio(16f / 9f)
            .padding(12.dp)
            .border(2.dp * scaleFactor, borderColor, RoundedCornerShape(12.dp))
            .background(LightF5F5F5),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Placeholder icon
            Icon(
                painter = rememberVectorPainter(Icons.Filled.Image),
                contentDescription = "Image Placeholder Icon",
                modifier = Modifier
                    .size(40.dp * scaleFactor)
                    .padding(bottom = 8.dp * scaleFactor),
                tint = borderColor.copy(alpha = 0.7f)
            )
            Text(
                text = text,
                color = borderColor,
                fontSize = 14.sp * scaleFactor,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Loading overlay shown when the image is being fetched.
 */
@Composable
private fun LoadingOverlay() {
    // The ARGB value is black at half opacity, and it fills the parent box so it covers the whole
    // image area while loading.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80000000)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Color.Gray)
    }
}

/**
 * Opens an image picker to select multiple images from the device.
 *
 * @param onImagePicked Callback with a **list of selected images** as `ByteArray`.
 */
@Composable
fun PickImage(onImagePicked: (List<ByteArray>) -> Unit) {
    val context = LocalContext.current

    // If the user cancels, uris is empty and onImagePicked still runs, with an empty list.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
            val imageList = mutableListOf<ByteArray>()

            uris.forEach { uri ->
                try {
                    // A null stream skips that URI without an error. An exception is logged, and
                    // the loop goes on, so the returned list keeps the picker's order minus any
                    // files that failed.
                    val inputStream = context.contentResolver.openInputStream(uri)
                    val bytes = inputStream?.use { it.readBytes() }
                    bytes?.let { imageList.add(it) }
                } catch (e: Exception) {
                    Napier.e("Error reading image: ${e.message}", tag = "ImagePicker")
                }
            }

            // This is called exactly once per picker result, after every URI has been tried.
            onImagePicked(imageList)
        }

    // Keyed on Unit, the picker opens once when PickImage enters composition and again only if it
    // leaves and comes back.
    LaunchedEffect(Unit) {
        launcher.launch("image/*") // Allows selecting multiple images
    }
}

/**
 * Toasts are shown directly, so callers must be on the main thread, as the dialog's button click
 * is. Each failure after the insert removes the MediaStore row so no empty gallery entry is left
 * behind.
 */
fun saveImage(context: Context, imageBitmap: Bitmap) {
    // This is declared outside the try so the catch block can delete a row that was inserted
    // before the exception.
    var uri: Uri? = null
    try {
        // The millisecond timestamp gives each save a different display name unless two saves land
        // in the same millisecond.
        val filename = "Saved_Image_${System.currentTimeMillis()}.jpg"

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            ) // Save in "Pictures" folder
        }

        // A null URI means no row was created, so there is nothing to delete before returning.
        uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )

        if (uri == null) {
            Napier.e("Error: MediaStore returned null URI", tag = "ChatDebug")
            Toast.makeText(context, "Failed to save image!", Toast.LENGTH_SHORT).show()
            return
        }

        Napier.d("Saving to URI: $uri", tag = "ChatDebug")

        val outputStream = context.contentResolver.openOutputStream(uri)
        if (outputStream == null) {
            Napier.e("Error: Could not open output stream", tag = "ChatDebug")
            Toast.makeText(context, "Failed to save image!", Toast.LENGTH_SHORT).show()
            // The row already exists at this point, so it is removed before returning.
            context.contentResolver.delete(uri, null, null)
            return
        }

        // use closes the stream even if compress throws. Quality 100 is the highest JPEG setting,
        // and a false result means nothing usable was written, so the row is deleted.
        outputStream.use { stream ->
            val success = imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()

            if (success) {
                Napier.d("Image saved successfully to gallery!", tag = "ChatDebug")
                Toast.makeText(context, "Image saved successfully!", Toast.LENGTH_SHORT).show()
            } else {
                Napier.e("Error: Failed to compress bitmap", tag = "ChatDebug")
                Toast.makeText(context, "Error saving image!", Toast.LENGTH_SHORT).show()
                context.contentResolver.delete(uri, null, null)
            }
        }
    } catch (e: Exception) {
        Napier.e("Exception while saving image: ${e.message}", tag = "ChatDebug", throwable = e)
        Toast.makeText(context, "Unexpected error occurred!", Toast.LENGTH_SHORT).show()
        // runCatching keeps a failing delete from throwing out of the catch block, which would
        // skip the stack trace below.
        uri?.let { runCatching { context.contentResolver.delete(it, null, null) } }
        e.printStackTrace()
    }
}

/**
 * This is a dialog with the image on top and a save button below; dismissing the dialog or tapping
 * the image calls onClose, which clears isFullScreen in LoadImage.
 */
@Composable
private fun FullScreenImageDialog(
    painter: AsyncImagePainter,
    onClose: () -> Unit,
    context: Context,
    scaleFactor: Float
) {
    Dialog(
        onDismissRequest = onClose
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp * scaleFactor),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives the image all the height that the spacer and button leave over.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .clickable { onClose() }, // Dismiss on click
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painter,
                        contentDescription = "Full-screen Image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
                Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                // Saving only works once the painter is in the Success state. While it is still
                // loading or after an error, the drawable is null and the user gets a toast
                // instead.
                Button(
                    onClick = {
                        val drawable =
                            (painter.state as? AsyncImagePainter.State.Success)?.result?.drawable
                        val bitmap = drawable?.toBitmap()
                        if (bitmap != null) {
                            saveImage(context, bitmap)
                        } else {
                            Toast.makeText(
                                context,
                                "Failed to retrieve image!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height(48.dp * scaleFactor)
                        .clip(RoundedCornerShape(12.dp)), // Rounded corners
                    colors = ButtonDefaults.buttonColors(containerColor = OrangeFF6E00)
                ) {
                    // The font size scales with scaleFactor like the button height above, so the
                    // label keeps its proportion to the button.
                    Text(text = "Save Image", color = Color.White, fontSize = 16.sp * scaleFactor)
                }
            }
        }
    }
}
