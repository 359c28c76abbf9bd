// Stand-in for compose-webview-multiplatform (com.multiplatform.webview), which no registry serves
// for Android: only the members the app calls (payment page), over Android's android.webkit.WebView.
package com.multiplatform.webview.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.multiplatform.webview.request.RequestInterceptor
import com.multiplatform.webview.request.WebRequest
import com.multiplatform.webview.request.WebRequestInterceptResult

/** Where the page load stands. */
sealed class LoadingState {
    data object Initializing : LoadingState()
    data class Loading(val progress: Float) : LoadingState()
    data object Finished : LoadingState()
}

/** Android settings applied when the web view is created. */
class AndroidWebSettings(
    var supportZoom: Boolean = true,
    var allowFileAccess: Boolean = false,
    var useWideViewPort: Boolean = false,
    var domStorageEnabled: Boolean = false,
)

class WebSettings {
    val androidWebSettings = AndroidWebSettings()
}

/** The page a web view shows and how far it has loaded. */
class WebViewState(val url: String) {
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set
    val webSettings = WebSettings()
}

/** Loads URLs into the web view it is attached to, asking the interceptor first. */
class WebViewNavigator(internal val requestInterceptor: RequestInterceptor?) {
    internal var webView: android.webkit.WebView? = null
    private var pendingUrl: String? = null

    fun loadUrl(url: String) {
        if (requestInterceptor?.onInterceptUrlRequest(WebRequest(url), this) == WebRequestInterceptResult.Reject) return
        webView?.loadUrl(url) ?: run { pendingUrl = url }
    }

    internal fun attach(view: android.webkit.WebView, initialUrl: String) {
        webView = view
        loadUrl(pendingUrl ?: initialUrl)
        pendingUrl = null
    }

    internal fun navigateBack() = webView?.goBack()
}

@Composable
fun rememberWebViewState(url: String): WebViewState = remember(url) { WebViewState(url) }

@Composable
fun rememberWebViewNavigator(requestInterceptor: RequestInterceptor? = null): WebViewNavigator =
    remember { WebViewNavigator(requestInterceptor) }

/**
 * Shows [state]'s page. Pages the site navigates to pass [navigator]'s interceptor first; a rejected
 * one is not loaded.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (android.webkit.WebView) -> Unit = {},
    onDispose: (android.webkit.WebView) -> Unit = {},
) {
    BackHandler(enabled = captureBackPresses && navigator.webView?.canGoBack() == true) { navigator.navigateBack() }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            android.webkit.WebView(context).apply {
                val s = state.webSettings.androidWebSettings
                // JavaScript is switched on unconditionally in this stub, whereas the library
                // reads it from WebSettings.isJavaScriptEnabled, which defaults to true.
                settings.javaScriptEnabled = true
                settings.setSupportZoom(s.supportZoom)
                settings.allowFileAccess = s.allowFileAccess
                settings.useWideViewPort = s.useWideViewPort
                settings.domStorageEnabled = s.domStorageEnabled
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
                        val interceptor = navigator.requestInterceptor ?: return false
                        return interceptor.onInterceptUrlRequest(WebRequest(request.url.toString()), navigator) ==
                            WebRequestInterceptResult.Reject
                    }

                    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
                        state.loadingState = LoadingState.Loading(0f)
                    }

                    override fun onPageFinished(view: android.webkit.WebView, url: String?) {
                        state.loadingState = LoadingState.Finished
                    }
                }
                webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                        if (state.loadingState !is LoadingState.Finished) state.loadingState = LoadingState.Loading(newProgress / 100f)
                    }
                }
                onCreated(this)
                navigator.attach(this, state.url)
            }
        },
        onRelease = { view ->
            onDispose(view)
            navigator.webView = null
            view.destroy()
        }
    )
}
