/*
 * When trigger becomes true, this composable writes the bitmap as a JPEG into the app cache, wraps
 * the file in a FileProvider content URI and puts that URI on the system clipboard. The effect
 * restarts whenever trigger changes, and a false value does nothing. onDone runs after every true
 * run, whether it succeeded or failed, so the caller can reset trigger there to allow another
 * copy.
 */
package com.ixnebex.huozhongvpn.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import io.github.aakira.napier.Napier
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ImageCopier(
    bitmap: ImageBitmap,
    trigger: Boolean,
    onDone: () -> Unit
) {
    val context = LocalContext.current
    LaunchedEffect(trigger) {
        if (!trigger) return@LaunchedEffect
        try {
            val androidBitmap = bitmap.asAndroidBitmap()
            val file = withContext(Dispatchers.IO) {
                val cacheDir = File(context.cacheDir, "clipboard_images")
                cacheDir.mkdirs()
                // The fixed file name means each copy overwrites the previous image, and every
                // clipboard URI points at the file written last.
                val file = File(cacheDir, "clipboard_image.jpg")
                FileOutputStream(file).use { out ->
                    androidBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                }
                file
            }
            // The authority must match a provider declared as the package name plus ".provider"
            // whose paths cover cache/clipboard_images. Otherwise getUriForFile throws, and the
            // catch below logs the failure.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )
            val clip = ClipData.newUri(context.contentResolver, "image", uri)
            val clipboard = context.getSystemService(ClipboardManager::class.java)
            clipboard?.setPrimaryClip(clip)
        } catch (e: Exception) {
            Napier.e("Failed to copy image to clipboard", tag = "ImageCopier")
        } finally {
            onDone()
        }
    }
}
