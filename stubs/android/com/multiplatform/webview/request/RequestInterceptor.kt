// Stand-in for compose-webview-multiplatform (com.multiplatform.webview), which no registry serves
// for Android: only the request-interception members the app calls.
package com.multiplatform.webview.request

import com.multiplatform.webview.web.WebViewNavigator

/** A page request the web view is about to load. */
class WebRequest(val url: String)

/** Whether an intercepted request may load. */
sealed class WebRequestInterceptResult {
    data object Allow : WebRequestInterceptResult()
    data object Reject : WebRequestInterceptResult()
}

/** Decides, before the web view loads a URL (also one the page navigates to), whether it may. */
interface RequestInterceptor {
    fun onInterceptUrlRequest(request: WebRequest, navigator: WebViewNavigator): WebRequestInterceptResult
}
