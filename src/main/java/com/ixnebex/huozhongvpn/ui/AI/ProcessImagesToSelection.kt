/*
 * Filters picked image byte arrays by size, decodes the rest into bitmaps, and appends each one to
 * the shared selection under a fresh UUID, while the view model keeps its raw bytes under the same
 * key. Oversized images are counted rather than decoded, and one localized toast after the loop
 * reports them.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.generateImageUuid
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processImagesToSelection(
    imagesToProcess: List<ByteArray>,
    aiViewModel: AIViewModel,
    selectedImages: MutableState<List<Pair<String, ImageBitmap>>>,
    currentLocale: State<String>
) {
    var skippedDueToSize = 0
    
    for (imgBytes in imagesToProcess) {
        // Integer division only affects the log: a 5,500,000-byte image is over the 5,242,880-byte
        // limit yet is logged as 5MB.
        val sizeMB = imgBytes.size / (1024 * 1024)
        if (imgBytes.size > 5 * 1024 * 1024) {
            skippedDueToSize++
            Napier.w("[HuoAI] Image too large: ${sizeMB}MB")
            continue
        }
        
        val uuid = generateImageUuid()

        try {
            val imageBitmap = loadImageBitmapFromByteArray(imgBytes)
            if (imageBitmap != null) {
                // The selection state is replaced with a new list on the main thread so Compose
                // sees the change; a null or failed decode is dropped and not counted as skipped.
                withContext(Dispatchers.Main) {
                    selectedImages.value = selectedImages.value + Pair(uuid, imageBitmap)
                }

                // Store bytes temporarily
                aiViewModel.storeTemporaryImageData(uuid, imgBytes)
            }
        } catch (e: Exception) {
            Napier.e("[HuoAI] Error converting image: ${e.message}")
        }
    }
    
    // Show skip warning if any images were skipped
    if (skippedDueToSize > 0) {
        withContext(Dispatchers.Main) {
            val message = if (skippedDueToSize == 1) {
                if (currentLocale.value == "en") "Image size must be less than 5MB" else "图片大小必须小于 5MB"
            } else {
                if (currentLocale.value == "en") "$skippedDueToSize images exceed 5MB limit" else "$skippedDueToSize 张图片超过 5MB 限制"
            }

            showToastMessage(message)
        }
    }
}
