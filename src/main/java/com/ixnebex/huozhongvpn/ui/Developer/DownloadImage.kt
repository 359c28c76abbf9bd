/*
 * Downloads an image over HTTP, saves it under a timestamped file name and reports progress
 * through a Compose state that the UI observes, clearing the message after a short pause.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Steganography.saveImageToDownloads
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

suspend fun downloadImage(
    serviceName: String,
    httpClient: HttpClient,
    url: String,
    currentLocale: State<String>,
    downloadStatus: MutableState<String?>
) {
    try {
        downloadStatus.value = Strings.downloadingImage(currentLocale.value, serviceName)

        // An exception thrown while requesting, reading or saving jumps to the catch block, which
        // skips the success message.
        val response = httpClient.get(url)
        val imageBytes = response.readBytes()
        val timestamp = Clock.System.now().toEpochMilliseconds()
        // For example, service "Cats" at millisecond 1234 gives layer2_cats_1234.jpg, whatever
        // format the bytes are in.
        val fileName = "layer2_${serviceName.lowercase()}_$timestamp.jpg"

        saveImageToDownloads(imageBytes, fileName)

        downloadStatus.value = Strings.downloadSuccess(
            currentLocale.value,
            serviceName,
            fileName
        )
        // Keep the success message visible for a moment, then clear it
        delay(3000)
        downloadStatus.value = null
    } catch (e: Exception) {
        // A null exception message becomes the text "null".
        downloadStatus.value = Strings.downloadFailed(
            currentLocale.value,
            serviceName,
            e.message.toString()
        )
        Napier.i("Download failed: ${e.message}")
        // The failure message stays five seconds, longer than the three-second success message.
        delay(5000)
        downloadStatus.value = null
    }
}
