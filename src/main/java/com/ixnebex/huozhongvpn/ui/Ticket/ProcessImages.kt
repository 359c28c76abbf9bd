/*
 * Skips images over 5 MB, decodes the rest into previews appended on the main thread, and stores
 * each raw byte array in the view model under a new uuid. Failures are logged and the loop moves
 * on, and one toast reports all oversized images at the end.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ui.generateImageUuid
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理图片：存储数据并转换为预览，显示 Toast
 */
internal suspend fun processImages(
    imagesToProcess: List<ByteArray>,
    chatPanelViewModel: ChatPanelViewModel,
    selectedImages: MutableState<List<Pair<String, ImageBitmap?>>>,
    currentLocale: State<String>
) {
    // 计数过大的图片
    var oversizedCount = 0

    imagesToProcess.forEach { imageData ->
        val sizeBytes = imageData.size
        // Integer division used only for the log, so 6.9 MB of bytes prints as 6MB.
        val sizeMB = sizeBytes / (1024 * 1024)

        // The limit is 5,242,880 bytes, and one byte more counts as oversized.
        if (sizeBytes > 5 * 1024 * 1024) {
            oversizedCount++
            Napier.w("[ChatPanel] Image too large: ${sizeMB}MB (max 5MB)")
            return@forEach
        }

        val uuid = generateImageUuid()

        // 将图片数据转换为Bitmap用于预览
        try {
            val imageBitmap = loadImageBitmapFromByteArray(imageData)
            if (imageBitmap != null) {
                // 在主线程更新 UI
                withContext(Dispatchers.Main) {
                    // The preview is added before the bytes are stored, so a storage failure still
                    // leaves the preview in the list.
                    appendSelectedImage(uuid, imageBitmap, selectedImages)
                }
                try {
                    chatPanelViewModel.storeTemporaryImageData(uuid, imageData)
                } catch (e: Exception) {
                    Napier.e("[ChatPanel] Error converting image data to bitmap: ${e.message}")
                }
            } else {
                Napier.e("[ChatPanel] Failed to convert image data to bitmap for preview")
            }
        } catch (e: Exception) {
            Napier.e("[ChatPanel] Error converting image data to bitmap: ${e.message}")
        }
    }

    // 如果有过大的图片，显示提示
    if (oversizedCount > 0) {
        // The toast is shown once, on the main thread, with the total count.
        withContext(Dispatchers.Main) {
            showOversizedToast(oversizedCount, currentLocale)
        }
    }
}
