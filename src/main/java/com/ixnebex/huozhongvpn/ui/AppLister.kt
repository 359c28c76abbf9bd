/*
 * Builds a name-sorted list of installed packages that request the INTERNET permission, and loads
 * a package's icon as a Compose painter. It leaves out this app itself and any system package
 * without a launch intent. Both public calls run on the IO dispatcher and turn any failure into an
 * empty list or null instead of throwing.
 */
package com.ixnebex.huozhongvpn.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import com.ixnebex.huozhongvpn.Network.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 这个文件负责获取已安装的应用列表，包括应用名称和包名，并提供了加载应用图标为 BitmapPainter 的功能。

class AppLister(private val context: Context) {
    companion object {
        private const val INTERNET_PERMISSION = "android.permission.INTERNET"
        private const val DEFAULT_ICON_SIZE = 32
    }

    private fun createBitmapFromDrawable(drawable: Drawable): Bitmap {
        // Drawables with no intrinsic size report a value of zero or less, so a plain color
        // drawable, for example, is drawn onto a 32 by 32 ARGB_8888 bitmap (4096 bytes).
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else DEFAULT_ICON_SIZE
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else DEFAULT_ICON_SIZE
        
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
        }
    }

    /**
     * A system package is kept only when it has a launch intent, that is, an entry point the user
     * can open.
     */
    private fun hasLauncherActivity(packageManager: PackageManager, packageName: String): Boolean =
        packageManager.getLaunchIntentForPackage(packageName) != null

    private fun isSystemApp(appInfo: ApplicationInfo): Boolean =
        (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0

    private fun isInternetApp(info: PackageInfo): Boolean =
        info.packageName != context.packageName &&
        info.requestedPermissions?.contains(INTERNET_PERMISSION) == true

    /**
     * Because runCatching is inline, the return null inside it exits mapToAppInfo directly. If
     * loadLabel throws, the result is also null, so one bad package is dropped without failing the
     * whole list.
     */
    private fun mapToAppInfo(packageManager: PackageManager, info: PackageInfo): AppInfo? =
        runCatching {
            val applicationInfo = info.applicationInfo ?: return null

            if (isSystemApp(applicationInfo) && !hasLauncherActivity(packageManager, info.packageName)) {
                return null
            }

            AppInfo(
                appName = applicationInfo.loadLabel(packageManager).toString(),
                id = info.packageName
            )
        }.getOrNull()

    suspend fun getInstalledApps(): List<AppInfo> = withContext(Dispatchers.IO) {
        val packageManager = context.packageManager
        runCatching {
            packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
                .asSequence()
                .filter(::isInternetApp)
                .mapNotNull { info -> mapToAppInfo(packageManager, info) }
                .sortedBy { it.appName.lowercase() }
                .toList()
        }.getOrElse { emptyList() }
    }

    suspend fun loadAppPainter(packageName: String): BitmapPainter? = withContext(Dispatchers.IO) {
        runCatching {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            val drawable = applicationInfo.loadIcon(packageManager)
            
            val bitmap = when (drawable) {
                is BitmapDrawable -> drawable.bitmap ?: createBitmapFromDrawable(drawable)
                else -> createBitmapFromDrawable(drawable)
            }
            
            BitmapPainter(bitmap.asImageBitmap())
        }.getOrNull()
    }
}
