/*
 * Opens URLs in an external app for the BrowserOpener interface, choosing one of two strategies by
 * whether the URL contains any of three download-link substrings. The general path tries the
 * default handler, then a browser picked from matching activities, then the plain intent, and
 * falls back to a chooser on any exception. The download path picks a browser from apps that
 * handle a test http address, favouring a fixed list of known browser packages, and copies the URL
 * to the clipboard when none is found or launching fails. Both paths catch exceptions and log
 * through Napier instead of throwing.
 */
package com.ixnebex.huozhongvpn.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import io.github.aakira.napier.Napier
import java.util.Locale

class AndroidBrowserOpener(private val context: Context) : BrowserOpener {
    
    /**
     * Puts the URL on the clipboard as plain text labelled URL and tells the user with a long
     * toast; any failure is logged and swallowed.
     */
    private fun copyUrlToClipboard(url: String) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("URL", url)
            clipboard.setPrimaryClip(clip)
            
            // Show a toast to notify the user
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    context,
                    "URL copied to clipboard",
                    Toast.LENGTH_LONG
                ).show()
            }
            Napier.d("Copied URL to clipboard as fallback")
        } catch (e: Exception) {
            Napier.e("Failed to copy URL to clipboard", e)
        }
    }
    
    /**
     * Accepts a known browser package outright, otherwise any package with an activity answering a
     * VIEW intent for a plain http address; the match is by package, not by this particular
     * activity.
     */
    private fun isBrowserApp(resolveInfo: ResolveInfo, packageManager: PackageManager): Boolean {
        val packageName = resolveInfo.activityInfo.packageName
        
        // 1. 检查是否为已知浏览器
        if (isPreferredBrowser(packageName)) return true
        
        // 2. 检查是否能处理HTTP URL（大多数浏览器都有这个能力）
        val testIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"))
        val httpHandlers = packageManager.queryIntentActivities(testIntent, 0)
        
        // 如果这个应用能处理HTTP，且在列表中，可能是浏览器
        return httpHandlers.any { it.activityInfo.packageName == packageName }
    }
    
    /**
     * Exact, case-sensitive match against a fixed set of package names; it drives both filtering
     * and ordering, so a package added here becomes both accepted and preferred.
     */
    private fun isPreferredBrowser(packageName: String): Boolean {
        return when (packageName) {
            // Google Chrome family
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev",
            "com.chrome.canary",
            
            // Major browsers
            "org.mozilla.firefox",
            "org.mozilla.firefox_beta",
            "com.opera.browser",
            "com.opera.browser.beta",
            
            // Samsung Internet
            "com.sec.android.app.sbrowser",
            
            // UC Browser
            "com.UCMobile.intl",
            
            // Edge
            "com.microsoft.emmx",
            
            // Brave
            "com.brave.browser",
            
            // DuckDuckGo
            "com.duckduckgo.mobile.android",
            
            // Via Browser
            "mark.via.gp",
            
            // Firefox Fenix
            "org.mozilla.fenix" -> true
            
            else -> false
        }
    }
    
    /**
     * Each successful step returns at once, so at most one launch succeeds; FLAG_ACTIVITY_NEW_TASK
     * is needed because the context need not be an Activity.
     */
    private fun openInExternalBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addCategory(Intent.CATEGORY_BROWSABLE)
            }
            
            // 智能解析：获取所有可以处理该URL的应用
            val packageManager = context.packageManager
            
            // 1. 首先尝试默认行为（使用系统默认浏览器）
            val defaultIntent = packageManager.resolveActivity(
                intent, 
                PackageManager.MATCH_DEFAULT_ONLY
            )
            
            // Skipped when the resolved default belongs to this app, so the URL is not handed back
            // to it here.
            if (defaultIntent != null && defaultIntent.activityInfo.packageName != context.packageName) {
                // 使用系统配置的默认应用
                context.startActivity(intent)
                Napier.d("Successfully opened URL with default handler")
                return
            }
            
            // 2. 如果没有默认应用，查找所有浏览器应用
            val browsers = packageManager.queryIntentActivities(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                0
            ).filter { 
                // 排除自己
                it.activityInfo.packageName != context.packageName &&
                // 确保是浏览器类应用
                isBrowserApp(it, packageManager)
            }
            
            // 3. 尝试使用找到的浏览器
                if (browsers.isNotEmpty()) {
                    // 优先使用已知的好浏览器
                    val userPreference = browsers.sortedWith { a, b ->
                        val aPkg = a.activityInfo.packageName
                        val bPkg = b.activityInfo.packageName
                        // Moves known browsers ahead of the rest; sortedWith is stable, so ties
                        // keep query order. Example: [X, com.brave.browser, Y] becomes
                        // [com.brave.browser, X, Y], and Brave is launched.
                        when {
                            isPreferredBrowser(aPkg) && !isPreferredBrowser(bPkg) -> -1
                            isPreferredBrowser(bPkg) && !isPreferredBrowser(aPkg) -> 1
                            else -> 0
                        }
                    }.first()
                    
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Pinning the package sends the URL straight to that app without a
                        // chooser.
                        setPackage(userPreference.activityInfo.packageName)
                    }
                    context.startActivity(browserIntent)
                    Napier.d("Successfully opened URL with ${userPreference.activityInfo.packageName}")
                    return
                }
            
            // 4. 最后尝试：让系统选择
            context.startActivity(intent)
            Napier.d("Successfully opened URL with system chooser")
            
        } catch (e: Exception) {
            // Any exception above, including a failed launch, lands here; the chooser wraps the
            // URL and needs its own NEW_TASK flag because it is the intent actually started.
            Napier.e("Failed to open URL", e)
            
            // Ultimate fallback - try with chooser
            try {
                val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val chooser = Intent.createChooser(fallbackIntent, "Open with")
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
                Napier.d("Successfully opened URL with chooser")
            } catch (e2: Exception) {
                Napier.e("All fallback methods failed for URL", e2)
            }
        }
    }
    
    /**
     * Candidates come from a fixed http test intent rather than the URL itself; the first known
     * browser wins, else the first remaining candidate.
     */
    private fun openInExternalBrowserDirectly(url: String) {
        try {
            // Create intent to find browsers
            val packageManager = context.packageManager
            
            // Query for apps that can handle HTTP URLs
            val testIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"))
            val browsers = packageManager.queryIntentActivities(testIntent, 0)
                .filter { 
                    val pkg = it.activityInfo.packageName
                    pkg != context.packageName && (
                        isPreferredBrowser(pkg) || 
                        seemsLikeBrowser(it, packageManager)
                    )
                }
            
            // With no candidates nothing is launched and the URL goes to the clipboard instead.
            if (browsers.isEmpty()) {
                Napier.w("No browsers found on device")
                
                // As a last resort, copy URL to clipboard
                copyUrlToClipboard(url)
                return
            }
            
            // Prefer known good browsers
            val bestBrowser = browsers.firstOrNull { 
                isPreferredBrowser(it.activityInfo.packageName)
            } ?: browsers.first()
            
            // Create the intent with specific browser
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage(bestBrowser.activityInfo.packageName)
            }
            
            context.startActivity(browserIntent)
            Napier.d("Successfully opened URL in browser: ${bestBrowser.activityInfo.packageName}")
            
        } catch (e: Exception) {
            Napier.e("Failed to open URL in external browser", e)
            
            // As a last resort, copy URL to clipboard
            copyUrlToClipboard(url)
        }
    }
    
    /**
     * Requires both that the package answers an https VIEW intent and that this activity's class
     * name contains browser, main or webview; com.example.MainActivity, for example, passes the
     * name test.
     */
    private fun seemsLikeBrowser(resolveInfo: ResolveInfo, packageManager: PackageManager): Boolean {
        val packageName = resolveInfo.activityInfo.packageName
        
        // 检查是否宣称可以处理网页链接
        val testHttp = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"))
        val httpHandlers = packageManager.queryIntentActivities(testHttp, 0)
        val canHandleHttp = httpHandlers.any { it.activityInfo.packageName == packageName }
        
        // 检查 Activity 名称是否包含常见浏览器关键词
        val looksLikeBrowser = resolveInfo.activityInfo.name.lowercase(Locale.ROOT).let {
            // Lowercasing with Locale.ROOT keeps the keyword match independent of the device
            // language.
            it.contains("browser") || it.contains("main") || it.contains("webview")
        }
        
        return canHandleHttp && looksLikeBrowser
    }
    
    /**
     * URLs containing one of the three download substrings take the direct path with its clipboard
     * fallback; all others take the general path ending in a chooser.
     */
    override fun openUrl(url: String) {
        // Check if we're dealing with a deep link or download URL that should always use browser
        if (url.contains("deeplink.vendor-one.example/download") || 
            url.contains("vendor-two.example/download") ||
            url.contains("vendor-three.example/download")) {
            // Always use external browser for download links
            Napier.d("Deep link URL detected, forcing external browser")
            openInExternalBrowserDirectly(url)
        } else {
            // For other URLs, use the normal method
            openInExternalBrowser(url)
        }
    }
}
