package com.ixnebex.huozhongvpn

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.FixedHosts
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingPluginState
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingState
import com.ixnebex.huozhongvpn.Network.RecaptchaVerify
import com.ixnebex.huozhongvpn.Network.RegisterRequest
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitApp
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.auth.TokenManager
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import io.github.aakira.napier.Napier
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendStandIn
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * The app as a user starts it, under Robolectric: the backend stand-in on 127.0.0.1, the app's
 * developer custom-URL setting and the fixed-hosts setting pointed at it, then MainActivity in the
 * VpnApplication Robolectric made from the manifest. Reads the screen's texts, taps, saves screenshots.
 */
class AppRun : AutoCloseable {
    val backend: BackendStandIn = BackendStandIn.start()
    val app: Context = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<MainActivity>? = null
    val activity: MainActivity get() = controller!!.get()
    /** The app's language ("en" or "cn"), for the Strings texts a test looks for. */
    val locale: String get() = GlobalContext.get().get<LocaleManager>().currentLocale.value

    init {
        resetAppWideObjects() // a new process: nothing an earlier test's app left in them
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "robolectric-device")
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putString("custom_backend_url", backend.url)
            .putString("custom_keycloak_url", backend.url)
            .putBoolean("custom_urls_active", true)
            .putString(FixedHosts.PREF_KEY, backend.url)
            .commit()
    }

    /** Starts MainActivity (with [intent], e.g. a deep link) and lets the splash run out. */
    fun start(intent: Intent? = null): AppRun {
        controller?.let { it.pause().stop().destroy() }
        rearmComposeFrames()
        // Frames come only as the clock moves (settle): the app's endless animations would
        // otherwise keep the looper busy forever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle(Duration.ofSeconds(6))
        return this
    }

    /** Registers [username] on the stand-in through the app's API client (password "secret-<name>"; [email] may be none). */
    fun register(username: String, email: String? = "$username@mail.example") = awaitApp {
        UrlManager.setUrlsManually(backend.url, backend.url)
        val api = GlobalContext.get().get<APIService>()
        val captcha = api.retrieveRecaptchaImage()!!
        val token = api.verifyRecaptcha(RecaptchaVerify(captcha.captchaId, backend.captchaAnswer(captcha.captchaId)!!))!!.token
        check(api.registerUser(RegisterRequest(username, "secret-$username", email = email), token))
    }

    /** Signs the app in as [username], as the sign-in screen does. */
    fun signIn(username: String) = awaitApp {
        UrlManager.setUrlsManually(backend.url, backend.url)
        GlobalContext.get().get<AuthenticationService>().authenticate(username, "secret-$username")
    }

    /**
     * Compose's main dispatcher is one for all the tests of a JVM. Robolectric empties the looper
     * and the choreographer between tests, so a frame or task that dispatcher asked for in an
     * earlier test never comes and it waits for it for good: ask for them again.
     */
    private fun rearmComposeFrames() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(dispatcher)
        if (field("scheduledFrameDispatch").getBoolean(dispatcher)) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
    }

    /**
     * Whether each frame of [settle] also draws the window, as a device's frame does after the
     * layout (off: layout only). On where the app captures what it drew.
     */
    var drawFrames = false
    private var frame: Bitmap? = null

    /** Runs the main looper's clock on by [time] in frames, giving background work real time too. */
    fun settle(time: Duration = Duration.ofSeconds(1)) {
        var left = time.toMillis()
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Paused frames bring no view traversal: lay the content out as a frame would.
            composeRoots().forEach { it.measureAndLayoutForTest() }
            if (drawFrames) frame = draw(frame)
            Thread.sleep(2)
            left -= 16
        }
    }

    /** Settles until [done] holds (within [timeoutMs] of real time). */
    fun awaitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached in ${timeoutMs}ms; screen shows: ${texts()}" }
            settle(Duration.ofMillis(100))
        }
    }

    private fun findRoot(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRoot(g.getChildAt(it)) } }

    private fun composeRoot(): ViewRootForTest? = controller?.get()?.window?.decorView?.let(::findRoot)

    /** The Compose roots of the app's windows, the activity's first, then its dialogs and popups. */
    private fun composeRoots(): List<ViewRootForTest> {
        val global = WindowManagerGlobal.getInstance()
        @Suppress("UNCHECKED_CAST")
        val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        val main = composeRoot()
        return listOfNotNull(main) + views.filter { it.isAttachedToWindow }.mapNotNull(::findRoot).filter { it != main }
    }

    /** The semantics nodes of all windows, the topmost window's first. */
    fun nodes(): List<SemanticsNode> =
        composeRoots().reversed().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    /** The texts on the screen, the topmost window's first, each window's in layout order. */
    fun texts(): List<String> = nodes().flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }.filter { it.isNotBlank() }

    fun shows(text: String) = texts().any { it.contains(text, ignoreCase = true) }

    /**
     * Taps the element showing [text], else the one described as [text] (the nearest clickable
     * around it); [exact]: the whole text, not a part of it.
     */
    fun click(text: String, exact: Boolean = false) {
        fun matches(s: String) = if (exact) s == text else s.contains(text, ignoreCase = true)
        val all = nodes()
        var node: SemanticsNode? = all.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text) } }
            ?: all.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any(::matches) }
            ?: error("no \"$text\" on the screen: ${texts()}")
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        checkNotNull(node?.config?.get(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }.invoke()
        settle()
    }

    /** Types [text] into the first text field of the topmost window ([field]: the one at that place). */
    fun type(text: String, field: Int = 0) {
        val node = nodes().filter { SemanticsActions.SetText in it.config }.getOrNull(field) ?: error("no text field $field on the screen: ${texts()}")
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Touches the element described as [description] as a finger would (for tap gestures without a click action). */
    fun tap(description: String) {
        val root = composeRoots().reversed().firstOrNull { r ->
            r.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).any { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        } ?: error("no \"$description\" on the screen: ${texts()}")
        val node = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        val at = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + if (action == MotionEvent.ACTION_UP) 50 else 0, action, at.x, at.y, 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            root.view.dispatchTouchEvent(event)
            event.recycle()
        }
        settle(Duration.ofMillis(100))
    }

    /** Prints the screen's texts and saves a screenshot of the window as target/start/[name].png. */
    fun show(name: String) {
        println("== $name: ${texts().joinToString(" | ")}")
        val bitmap = drawWindow()
        val file = File("target/start/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }

    /** Draws the window as the screen shows it. */
    fun drawWindow(): Bitmap = draw(null)

    /** Draws the window into [into] where it has the window's size, else into a new bitmap. */
    private fun draw(into: Bitmap?): Bitmap {
        val view = activity.window.decorView
        val bitmap = into?.takeIf { it.width == view.width && it.height == view.height }
            ?: Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The app's process ends and a new one starts MainActivity, on the same device: files,
     * preferences and the stand-in stay, the app's objects start over (VpnApplication runs again).
     * The earlier objects' coroutines are not stopped; with the URLs reset they find no server.
     * [beforeStart] runs in the new process before MainActivity starts (e.g. a system broadcast).
     */
    fun restart(beforeStart: () -> Unit = {}): AppRun {
        controller?.let { it.pause().stop().destroy() }
        controller = null
        endProcess()
        (app as VpnApplication).onCreate()
        beforeStart()
        return start()
    }

    override fun close() {
        controller?.let { it.pause().stop().destroy() }
        backend.stop()
        endProcess()
    }

    private fun endProcess() {
        stopKoin()
        // The app's process ends here: its app-wide objects start over.
        resetAppWideObjects()
        Napier.takeLogarithm()
    }

    private fun resetAppWideObjects() {
        UrlManager.resetAll()
        AppInitializationState.reset()
        AppInitializationEvents.setPostAuthInitCompleted(false)
        AppInitializationEvents.setUserJustLoggedIn(false)
        AppInitializationEvents.setUserLoggedOut(false)
        ApiBlockingPluginState.reset()
        awaitApp { ApiBlockingState.reset() }
        // App work in flight may hold the token lock and resume on the main looper, which
        // Robolectric empties between tests: let it finish, so the lock is free for the next run.
        awaitApp { TokenManager.getTokens() }
    }
}
