package com.ixnebex.huozhongvpn.Steganography

import android.os.Environment
import io.github.aakira.napier.Napier
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveImageToDownloads(bytes: ByteArray, filename: String) {
    try {
        withContext(Dispatchers.IO) {
            // 1. Get the public Downloads directory
            val downloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )

            // 2. Create the file handle
            if (!downloadsDir.exists()) {
                // The mkdirs result is ignored; if it fails, the write below throws and is caught.
                downloadsDir.mkdirs()
            }
            // An existing file with the same name is overwritten, since FileOutputStream truncates
            // by default.
            val destinationFile = File(downloadsDir, filename)

            // 3. Write the bytes to the file
            FileOutputStream(destinationFile).use { fos ->
                fos.write(bytes)
            }

            // 4. Log the success on the main thread
            withContext(Dispatchers.Main) {
                Napier.i("Image saved successfully to Downloads")
            }
        }
    } catch (e: Exception) {
        // Any failure is logged and rethrown, so callers do not take it for a save.
        withContext(Dispatchers.Main) {
            Napier.e("Failed to save image: ${e.message}", e)
        }
        throw e
    }
}
