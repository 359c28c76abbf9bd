package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Platform
import kotlinx.datetime.Clock

/**
 * Extension functions for conversion
 */
fun CachedAppInfo.toAppInfo(): AppInfo {
    return AppInfo(
        appName = this.appName,
        id = this.id,
        iconBytes = this.iconBytes
    )
}

fun AppInfo.toCachedAppInfo(): CachedAppInfo {
    // iconSize is the icon's byte count, or 0 with no icon: a 2048-byte icon gives 2048. The last
    // argument is set to the current epoch millis, so every conversion restamps it.
    return CachedAppInfo(
        id = this.id,
        appName = this.appName,
        iconBytes = this.iconBytes,
        iconSize = this.iconBytes?.size?.toLong() ?: 0L,
        hasInternetPermission = detectInternetPermission(this),
        isSystemApp = detectSystemApp(this),
        hasLauncherActivity = detectLauncherActivity(this),
        Clock.System.now().toEpochMilliseconds()
    )
}

/**
 * Detect internet permission based on app info (always assumed granted)
 */
private fun detectInternetPermission(app: AppInfo): Boolean {
    // Every branch returns true, so the result never depends on the app or the platform.
    return when {
        Platform.isAndroid -> {
            true
        }
        Platform.isDesktop -> {
            true
        }
        else -> true
    }
}

/**
 * Detect if an app is a system app based on platform-specific patterns
 */
private fun detectSystemApp(app: AppInfo): Boolean {
    return when {
        // Matching is case-sensitive here, unlike the desktop check.
        Platform.isAndroid -> {
            // Android system app patterns
            app.id.startsWith("android.") ||
            app.id.startsWith("com.android.") ||
            app.id.startsWith("com.google.android.")
        }
        Platform.isDesktop -> {
            // Case-insensitive prefix match on the id, so "c:\windows\x.exe" counts as a system
            // app on Windows.
            getDesktopSystemPaths().any { systemPath -> app.id.startsWith(systemPath, ignoreCase = true) }
        }
        else -> false
    }
}

/**
 * Detect if an app is a launcher/user application
 */
private fun detectLauncherActivity(app: AppInfo): Boolean {
    return when {
        Platform.isAndroid -> {
            true
        }
        // Whitespace-only names count as blank and are excluded.
        Platform.isDesktop -> {
            // Desktop applications need a visible name
            app.appName.isNotBlank()
        }
        else -> true
    }
}

/**
 * Platform-specific system paths for desktop
 */
private fun getDesktopSystemPaths(): List<String> {
    // Branches are tried in order and the first name match wins. An unrecognised platform gives an
    // empty list, so no desktop app is marked as a system app.
    return when {
        Platform.name.contains("Windows", ignoreCase = true) -> listOf(
            "C:\\Windows",
            "C:\\Program Files\\Windows"
        )
        Platform.name.contains("Mac", ignoreCase = true) -> listOf(
            "/System/",
            "/Library/"
        )
        Platform.name.contains("Linux", ignoreCase = true) -> listOf(
            "/usr/bin",
            "/bin",
            "/sbin",
            "/usr/sbin"
        )
        else -> emptyList()
    }
}
