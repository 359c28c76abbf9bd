/*
 * Opens the system multi-file picker for images when composed, then reads every chosen URI fully
 * into memory and returns the bytes in one list. Unreadable files are logged and skipped, so the
 * list can be shorter than the selection or empty.
 */
package com.ixnebex.huozhongvpn.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import io.github.aakira.napier.Napier

@Composable
fun PickImage(onImagePicked: (List<ByteArray>) -> Unit) {
    val context = LocalContext.current

    // The remembered launcher keeps its result callback registered across recompositions; a
    // cancelled pick yields an empty URI list.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        deliverPickedImages(onImagePicked, context, uris)
    }

    // Keyed on Unit, the picker opens once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) { launcher.launch("image/*") }
}

private fun deliverPickedImages(
    onImagePicked: (List<ByteArray>) -> Unit,
    context: Context,
    uris: List<Uri>
) {
    val byteArrayList = mutableListOf<ByteArray>()
    uris.forEach { uri ->
        val bytes = try {
            val inputStream = context.contentResolver.openInputStream(uri)
            // A null stream gives null bytes, which the check below drops just like a failed read.
            inputStream?.use { it.readBytes() }
        } catch (e: Exception) {
            Napier.e("Error reading image: ${e.message}", tag = "ImagePicker")
            null
        }
        if (bytes != null) {
            byteArrayList.add(bytes)
        }
    }
    // Invoked once per pick result, even when every read failed.
    onImagePicked(byteArrayList)
}
