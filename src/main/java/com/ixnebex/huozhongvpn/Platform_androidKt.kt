/*
 * Provides the Android side of functions that shared code calls per platform: diagnostic text
 * built from device, memory and logcat data, theme colors, device identity and app version,
 * sharing text and images through the system chooser, toasts and back handling. Most functions get
 * their Context from AppContextHolder, so that holder must be populated before they run. The two
 * image-sharing paths write a PNG into the cache directory and hand it out through a FileProvider
 * content URI under the "<package>.provider" authority. A few entry points have empty bodies or
 * return constants on this platform.
 */
package com.ixnebex.huozhongvpn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Debug
import android.provider.Settings
import android.widget.Toast

import androidx.activity.compose.BackHandler
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap

import com.ixnebex.huozhongvpn.Network.DeviceInfo

import io.github.aakira.napier.Napier

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Returns one block of "Label: value" lines describing the device and its memory; exceptions
 * raised while formatting become a one-line failure message rather than propagating.
 */
fun getLogcatDeviceInfo(): String {
    val memoryInfo = ActivityManager.MemoryInfo()
    val activityManager = AppContextHolder.context
        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    activityManager.getMemoryInfo(memoryInfo)
    val processInfo = Debug.MemoryInfo()
    Debug.getMemoryInfo(processInfo)
    return try {
        buildString {
            // totalPss is in kilobytes, so one division by 1024 gives MB, while totalMem and
            // availMem are bytes and need 1024*1024; e.g. totalMem 8,589,934,592 and availMem
            // 3,221,225,472 print "5120/8192 MB".
            append(
                """
            Platform: Android
            Device: ${Build.MANUFACTURER} ${Build.MODEL}
            Android Version: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})
            Build: ${Build.DISPLAY}
            Board: ${Build.BOARD}
            Hardware: ${Build.HARDWARE}
            ABI: ${Build.SUPPORTED_ABIS.joinToString(", ")}
            App Used Memory: ${processInfo.totalPss / 1024} MB
            Device Memory: ${(memoryInfo.totalMem - memoryInfo.availMem) / (1024 * 1024)}/${memoryInfo.totalMem / (1024 * 1024)} MB
        """.trimIndent(),
            )
        }
    } catch (e: Exception) {
        "Failed to retrieve Android device info: ${e.message}"
    }
}

/**
 * Raises the logcat ring buffer first, then dumps only this process's lines with timestamps; every
 * line is appended with a trailing newline, so an empty dump yields an empty string.
 */
@SuppressLint("UseKtx")
fun getLogcatOutput(): String {
    val logBuffer = StringBuilder()

    return try {
        // Increase buffer size first
        try {
            // "-G 16M" asks logcat to resize its buffer; a failure here is only logged so the dump
            // below still runs.
            Runtime.getRuntime().exec(arrayOf("logcat", "-G", "16M")).waitFor()
            Thread.sleep(200) // Give it time to apply
            Napier.i("Logcat buffer size increased")
        } catch (e: Exception) {
            Napier.w("Could not increase buffer size: ${e.message}")
        }

        // "-d" makes logcat print what is buffered and exit, which lets the line sequence below
        // reach end of stream instead of blocking forever.
        val logcatProcess = Runtime.getRuntime().exec(arrayOf(
            "logcat",
            "-d",
            "-v", "time",
            "--pid=${android.os.Process.myPid()}" // only this process's log lines
        ))

        val bufferedReader = BufferedReader(InputStreamReader(logcatProcess.inputStream))
        var lineCount = 0

        bufferedReader.use { reader ->
            reader.lineSequence()
                .forEach { line ->
                    logBuffer.append(line).append('\n')
                    lineCount++
                }
        }

        Napier.i("Captured $lineCount log lines")
        // Called only after stdout has been fully read, so the child cannot stall on a full pipe
        // while we wait for it.
        logcatProcess.waitFor()

        logBuffer.toString()
    } catch (e: Exception) {
        "Failed to retrieve Android logcat: ${e.message}"
    }
}

/**
 * Delegates to the Compose foundation check, which reads the night-mode bit of the current
 * configuration.
 */
@Composable
fun isSystemInDarkTheme(): Boolean {
    return androidx.compose.foundation.isSystemInDarkTheme()
}

/**
 * Wallpaper-based color schemes exist only from API 31 (S); on older releases null signals that no
 * dynamic scheme is available.
 */
@Composable
fun getDynamicColorScheme(dark: Boolean): ColorScheme? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
        if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
    } else {
        null
    }
}

fun setStableMode(): Boolean {
    val context = AppContextHolder.context
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)

    val totalRamInBytes = memoryInfo.totalMem
    // True when total RAM is at most 6 GiB (6,442,450,944 bytes): a 4 GB device returns true, an 8
    // GB device false.
    return totalRamInBytes <= 6L * 1024 * 1024 * 1024 // 6 GB in bytes
}

fun getHZAppPath(): String {
    return ""
}

fun setMacosExtension() {}

fun getDefaultNetworkInterface(): String? {
    return null
}

fun shouldShowFunction(): Boolean = true

fun shouldShowPaymentHistory(): Boolean = true

/**
 * Collects identity fields for DeviceInfo; note that deviceBrand comes from Build.BRAND, not
 * Build.MANUFACTURER.
 */
fun getDeviceInfo(): DeviceInfo {
    val context = AppContextHolder.context
    val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    val osVersion: String = Build.VERSION.RELEASE
    val deviceModel: String = Build.MODEL
    val manufacturer: String = Build.BRAND
    // Uses the 600dp smallest-width boundary: a phone reporting 411dp becomes "Mobile", a device
    // reporting 800dp becomes "Tablet".
    val deviceType: String = if (context.resources.configuration.smallestScreenWidthDp >= 600) "Tablet" else "Mobile"
    val osName: String = "Android"
    val appVersion: String = getCurrentAppVersion()

    return DeviceInfo(
        deviceId = androidId,
        deviceVersion = osVersion,
        deviceModel = deviceModel,
        deviceBrand = manufacturer,
        deviceType = deviceType,
        deviceOS = osName,
        appVersion = appVersion
    )

}

fun getCurrentAppVersion(): String {
    return try {
        val context = AppContextHolder.context
        // versionName can be null, and a missing package throws; both cases end up as "Unknown".
        val name = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown"
        name
    } catch (e: Exception) {
        "Unknown"
    }
}

/**
 * Sends plain text to the system chooser, preferring the current Activity when one is held.
 */
fun shareText(text : String) {
    val activity = AppContextHolder.activity
    try {
        val shareIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        if (activity != null) {
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
        } else {
            // Application Context，Need FLAG_ACTIVITY_NEW_TASK flag
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.context.startActivity(
                Intent.createChooser(shareIntent, "Share via")
            )
        }
    } catch (e: Exception) {
        // The Toast needs some Context even when no Activity is held, so the application context
        // is used then.
        val context = activity ?: AppContextHolder.context // get fallback context
        Toast.makeText(context, "Error sharing text", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Writes the bitmap to a fixed cache file and shares it as an image; each call overwrites the
 * previous poster file.
 */
fun sharePoster(imageBitmap: ImageBitmap) {
    val context = AppContextHolder.context ?: return

    try {
        // convert to Android Bitmap
        val bitmap: Bitmap = imageBitmap.asAndroidBitmap()

        // Save to app cache directory first
        val file = File(context.cacheDir, "shared_poster.png")
        // FileOutputStream creates or truncates the file anyway, so this check only matters for an
        // empty file that is never written.
        if (!file.exists()) file.createNewFile()
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        }

        // Ensure the FileProvider authority matches your manifest
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider", // match manifest authority
            file
        )

        // Create an intent to share this image
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri) // This is the URI of the image
            type = "image/*" // Set MIME type for image sharing
            // Without this read grant the receiving app could not open the content URI for the
            // cache file.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Grant permission to read URI
        }

        // Create a chooser for the share intent
        val chooser = Intent.createChooser(shareIntent, "Share Poster")

        // Check if we are running from an Activity context, if not, add FLAG_ACTIVITY_NEW_TASK
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Start the chooser activity to let the user select an app
        context.startActivity(chooser)

    } catch (e: IOException) {
        e.printStackTrace()
        Toast.makeText(context, "Error sharing the image", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Unexpected error while sharing image", Toast.LENGTH_SHORT).show()
    }
}


/**
 * Does the same as sharePoster, but renders a drawable resource into "shared_image.png" and titles
 * the chooser "Share Image".
 */
fun shareQR(imageResId: Int) {
    val context = AppContextHolder.context

    try {
        // Get Drawable
        val drawable = context.resources.getDrawable(imageResId, context.theme)

        // Renders the drawable at its intrinsic width and height.
        val bitmap = drawable.toBitmap()

        // Save to app cache directory first
        val file = File(context.cacheDir, "shared_image.png")
        if (!file.exists()) file.createNewFile()
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        out.flush()
        out.close()

        // Ensure the FileProvider authority matches your manifest
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider", // match manifest authority
            file
        )

        // Create an intent to share this image
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri) // This is the URI of the image
            type = "image/*" // Set MIME type for image sharing
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Grant permission to read URI
        }

        // Create a chooser for the share intent
        val chooser = Intent.createChooser(shareIntent, "Share Image")

        // Check if we are running from an Activity context, if not, add FLAG_ACTIVITY_NEW_TASK
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(chooser)

    } catch (e: IOException) {
        e.printStackTrace()
        Toast.makeText(context, "Error sharing the image", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Unexpected error while sharing image", Toast.LENGTH_SHORT).show()
    }
}


fun fileExplorerAppPath(onResult: (String?) -> Unit) {}

/**
 * Pairs with shareQR, which takes a drawable resource id of this kind.
 */
fun getQR(): Int {
    return R.drawable.share_qr
}

/**
 * While enabled, system back presses call onBack instead of performing the default back
 * navigation.
 */
@Composable
fun backHandler(enabled: Boolean, onBack: () -> Unit) {
    BackHandler(enabled = enabled, onBack = onBack)
}

fun showToastMessage(message: String) {
    val context = AppContextHolder.context
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * On Android this only logs an error and returns an unsuccessful result with a null second field.
 */
suspend fun iOSPayment (planId:Int , userId:String):IosPaymentResult{
    // None need for android
    Napier.e("Android no function for iOS Payment")
    return IosPaymentResult(false, null)
}

/**
 * The bytes must hold a complete image that BitmapFactory can decode; otherwise decodeByteArray
 * returns null and asImageBitmap throws a NullPointerException.
 */
fun ByteArray.toImageBitmap(): ImageBitmap {
    return BitmapFactory.decodeByteArray(this, 0, this.size).asImageBitmap()
}
