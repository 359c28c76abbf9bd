/*
 * Saves a Compose ImageBitmap as a JPEG in the shared Pictures collection through MediaStore and
 * reports progress to a callback. BitmapSaver first calls onSave(true, null), then runs
 * bitmapSaverSaveImage on the IO dispatcher and ends with onSave(false, result).
 * bitmapSaverSaveImage inserts a MediaStore row and writes the compressed bytes to that row's
 * output stream. If writing fails or throws, it deletes the row again and returns false.
 */
@file:JvmName("BitmapSaverKt")

package com.ixnebex.huozhongvpn.ui

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalContext
import io.github.aakira.napier.Napier
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun BitmapSaver(
    bitmap: ImageBitmap,
    onSave: (isLoading: Boolean, success: Boolean?) -> Unit
) {
    val context = LocalContext.current
    
    // The effect is keyed on bitmap, so the save runs once per bitmap instance and starts again
    // when a different bitmap is passed in.
    LaunchedEffect(bitmap) {
        onSave(true, null)
        try {
            val androidBitmap = bitmap.asAndroidBitmap()
            val result = withContext(Dispatchers.IO) {
                bitmapSaverSaveImage(context, androidBitmap)
            }
            onSave(false, result)
        } catch (e: Exception) {
            Napier.e("Exception in BitmapSaver: ${e.message}", e, "BitmapSaver")
            // A failed conversion or save still ends with a finished, unsuccessful callback, so
            // the caller does not stay in the loading state.
            onSave(false, false)
        }
    }
}

suspend fun bitmapSaverSaveImage(context: Context, imageBitmap: Bitmap): Boolean {
    // The uri is declared outside try so that the catch block can delete a row that was inserted
    // before the failure.
    var uri: Uri? = null
    return try {
        val timestamp = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val filename = "IMG_${dateFormat.format(Date(timestamp))}.jpg"
        
        Napier.i("Starting image save operation", tag = "BitmapSaver")
        
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        Napier.d("Attempting to insert into MediaStore", tag = "BitmapSaver")
        uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )

        uri?.let {
            Napier.i("MediaStore URI created successfully", tag = "BitmapSaver")
            
            val saved = context.contentResolver.openOutputStream(it)?.use { fos ->
                Napier.d("Output stream opened, starting JPEG compression at quality 100", tag = "BitmapSaver")
                val startTime = System.currentTimeMillis()
                
                // Quality 100 is the top of the 0 to 100 JPEG range. compress reports an encoding
                // failure as false, and that value becomes the result of the whole save.
                val success = imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
               
                val endTime = System.currentTimeMillis()
               
                fos.flush()
                
                if (success) {
                    Napier.i("Image saved successfully", tag = "BitmapSaver")
                    true
                } else {
                    Napier.e("Bitmap compression failed", tag = "BitmapSaver")
                    false
                }
            } ?: run {
                Napier.e("Failed to open output stream", tag = "BitmapSaver")
                false
            }
            // Without this delete, a failed write would leave an empty entry in the Pictures
            // collection.
            if (!saved) context.contentResolver.delete(it, null, null)
            saved
        } ?: run {
            Napier.e("MediaStore insertion failed - returned null URI", tag = "BitmapSaver")
            false
        }
    } catch (e: Exception) {
        // 捕获异常，记录日志后返回 false
        Napier.e(
            "Exception occurred during image save: ${e.javaClass.simpleName} - ${e.message ?: "No message"}", 
            e, 
            "BitmapSaver"
        )
        // The cleanup delete is wrapped in runCatching so a second failure cannot escape, and the
        // function still returns false.
        uri?.let { runCatching { context.contentResolver.delete(it, null, null) } }
        false
    }
}
