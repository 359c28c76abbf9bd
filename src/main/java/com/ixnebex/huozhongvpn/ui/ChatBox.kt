/*
 * Shows chat images loaded over the network with Coil, and covers picking an image and saving one
 * to the gallery. LoadImage builds one painter and draws it in place, with a loading or error
 * overlay on top; a tap opens FullScreenImageDialog with that same painter, whose save button
 * turns the loaded drawable into a bitmap for saveImage. pickImage opens the system content picker
 * once and hands the chosen file's bytes to a callback through onImageUriPicked. saveImage writes
 * the bitmap as a JPEG to MediaStore and deletes the new row if any later step fails.
 */
package com.ixnebex.huozhongvpn.ui

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.ixnebex.huozhongvpn.ui.theme.OrangeFF6E00
import io.github.aakira.napier.Napier

/**
 * Shows the painter's image inside a dialog with a save button below it; scale multiplies the
 * padding, spacer, button height and font size, but the 12dp corner radius stays fixed.
 */
@Composable
private fun FullScreenImageDialog(
    painter: AsyncImagePainter,
    onClose: () -> Unit,
    context: Context,
    scale: Float
) {
    // Dismissing the dialog and tapping the image both call onClose, so the caller must reset its
    // own open flag for the dialog to leave composition.
    Dialog(onDismissRequest = onClose) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding((16 * scale).dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Full-screen image with click to dismiss
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)) // Rounded Image
                        .clickable { onClose() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painter,
                        contentDescription = "Full-screen Image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }

                Spacer(modifier = Modifier.height((16 * scale).dp))

                // Save Image Button
                Button(
                    onClick = {
                        val bitmap = (painter.state as? AsyncImagePainter.State.Success)?.result?.drawable?.toBitmap()
                        if (bitmap != null) {
                            // A bitmap exists only when the painter's state is Success, because
                            // toBitmap runs on the drawable held in that result.
                            saveImage(context, bitmap)
                        } else {
                            // Tapping save while the image is still loading, or after it failed,
                            // reaches this branch, since neither state holds a drawable.
                            Toast.makeText(context, "Failed to retrieve image!", Toast.LENGTH_SHORT).show()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height((48 * scale).dp)
                        .clip(RoundedCornerShape(12.dp)), // Consistent Rounded Button
                    colors = ButtonDefaults.buttonColors(containerColor = OrangeFF6E00)
                ) {
                    Text(
                        text = "Save Image",
                        color = Color.White,
                        fontSize = (16 * scale).sp
                    )
                }
            }
        }
    }
}

/**
 * Draws a 16:9 bordered box with a broken-image icon above a message; the border width, icon size
 * and font scale with LocalScaleFactor, while the 12dp padding and corner radius do not.
 */
@Composable
private fun ImagePlaceholder(
    modifier: Modifier ,
    message: String,
    color: Color
) {
    // The scale comes from a composition local, so every placeholder follows whatever factor an
    // ancestor provides.
    val scale = LocalScaleFactor.current
    Box(
        modifier = modifier
            .aspectRatio(16f / 9f) // Maintain 16:9 aspect ratio
            .padding(12.dp)
            .border(width = 2.dp * scale, color = color, shape = RoundedCornerShape(12.dp))
            .background(
                color = Color(0xFFF5F5F5) // Soft neutral background for contrast
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon for broken image placeholder
            Icon(
                imageVector = Icons.Default.BrokenImage,
                contentDescription = "Image Placeholder Icon",
                modifier = Modifier
                    .size(40.dp * scale)
                    .padding(bottom = 8.dp * scale),
                tint = color.copy(alpha = 0.7f) // Slightly muted icon color
            )
            // Text description
            Text(
                text = message,
                color = color,
                fontSize = (14 * scale).sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * For a null or empty URL it shows an orange placeholder and stops; otherwise it loads the image,
 * shows overlays by load state, and opens a full-screen dialog on tap.
 */
@Composable
fun LoadImage(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    model: TicketViewModel,
    isMine: Boolean = false
) {
    val scale = LocalScaleFactor.current
    val context = LocalContext.current
    // The remembered flag keeps the dialog's open state across recompositions of this call site.
    val isDialogOpen = remember { mutableStateOf(false) }

    if (imageUrl.isNullOrEmpty()) {
        // Show placeholder when no image is available
        ImagePlaceholder(modifier,"No Image Available", Color(0xFFFF6F00))
        // Returning here means no ImageRequest is built, so a blank URL never starts a load.
        return
    }

    // Load image without disk or memory caching
    val imagePainter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .diskCachePolicy(CachePolicy.DISABLED)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .build(),
    )
    // isMine lowers the white background to 0.2 alpha, while other images sit on solid white.
    Box(
        modifier =  modifier
            .padding(10.dp)
            .background(Color.White.copy(alpha = if (isMine) 0.2f else 1f))
            .clickable {
                // The dialog opens in any load state, including Loading and Error, where its save
                // button can only show the failure toast.
                isDialogOpen.value = true
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = imagePainter,
            contentDescription = "Uploaded Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        // The overlays are drawn inside the Box after the Image, so they cover it; Success and any
        // other state add nothing.
        when (imagePainter.state) {
            is AsyncImagePainter.State.Loading -> LoadingOverlay()
            is AsyncImagePainter.State.Error -> ImagePlaceholder(modifier,"Image Load Failed", Color.Red)
            else -> Unit
        }
    }

    // Show full-screen dialog if open
    if (isDialogOpen.value) {
        // Passing the same painter lets the dialog show the image that is already loaded and lets
        // its save button read that painter's Success result.
        FullScreenImageDialog(imagePainter, { isDialogOpen.value = false }, context, scale)
    }
}


@Composable
private fun LoadingOverlay() {
    // Fills its parent with a semi-transparent black layer and centres a gray spinner on it to dim
    // the image while it loads.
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
 * LaunchedEffect(Unit) launches the picker only the first time this composable enters composition;
 * recomposition does not reopen it, so the caller must remove it and add it again to pick another
 * image.
 */
@Composable
fun pickImage(onImagePicked: (ByteArray?) -> Unit) {
    val context = LocalContext.current

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        onImageUriPicked(onImagePicked, context, uri)
    }

    LaunchedEffect(Unit) {
        launcher.launch("image/*")
    }
}

/**
 * A null URI, as after cancelling, or a null stream gives null to the callback; otherwise the
 * whole file is read into memory, and any exception from the resolver reaches the caller.
 */
private fun onImageUriPicked(onImagePicked: (ByteArray?) -> Unit, context: Context, uri: Uri?) {
    val byteArray = uri?.let {
        context.contentResolver.openInputStream(it)?.use { stream -> stream.readBytes() }
    }
    onImagePicked(byteArray)
}


/**
 * Inserts a row under Pictures named with the current millisecond time, writes the bitmap as a
 * JPEG at quality 100, and shows a toast for each outcome.
 */
fun saveImage(context: Context, imageBitmap: Bitmap) {
    // Declared outside the try so the catch block can delete a row that was inserted before the
    // exception.
    var uri: Uri? = null
    try {
        val imageName = "Saved_Image_${System.currentTimeMillis()}.jpg"

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")  // Set MIME type
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        // A null URI means no row was created, so the function only reports the error and leaves
        // nothing to clean up.
        if (uri == null) {
            Napier.e("Error: MediaStore returned null URI", tag = "ChatDebug")
            Toast.makeText(context, "Failed to save image!", Toast.LENGTH_SHORT).show()
            return
        }

        Napier.d("Saving to URI: $uri", tag = "ChatDebug")

        // use closes the stream on every path, including the early return for a null stream.
        context.contentResolver.openOutputStream(uri).use { outputStream ->
            if (outputStream == null) {
                Napier.e("Error: Could not open output stream", tag = "ChatDebug")
                Toast.makeText(context, "Failed to save image!", Toast.LENGTH_SHORT).show()
                // Deleting the row keeps an empty entry out of the gallery when nothing could be
                // written to it.
                context.contentResolver.delete(uri, null, null)
                return
            }

            val success = imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()

            if (success) {
                Napier.d("Image saved successfully to gallery!", tag = "ChatDebug")
                Toast.makeText(context, "Image saved successfully!", Toast.LENGTH_SHORT).show()
            } else {
                Napier.e("Error: Failed to compress bitmap", tag = "ChatDebug")
                Toast.makeText(context, "Error saving image!", Toast.LENGTH_SHORT).show()
                // A failed compress may leave a partial file behind, so the row is removed here as
                // well.
                context.contentResolver.delete(uri, null, null)
            }
        }
    } catch (e: Exception) {
        Napier.e("Exception while saving image: ${e.message}", throwable = e, tag = "ChatDebug")
        Toast.makeText(context, "Unexpected error occurred!", Toast.LENGTH_SHORT).show()
        // runCatching keeps a failing delete from throwing out of the catch block, after the error
        // has already been logged and shown.
        uri?.let { runCatching { context.contentResolver.delete(it, null, null) } }
        e.printStackTrace()
    }
}
