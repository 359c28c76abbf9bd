package com.ixnebex.huozhongvpn.ViewModels

import android.os.Looper
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.APIServiceImpl
import com.ixnebex.huozhongvpn.Network.HttpClientFactory
import com.ixnebex.huozhongvpn.Network.RecaptchaVerify
import com.ixnebex.huozhongvpn.Network.RegisterRequest
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The app's API client and Keycloak sign-in against the backend stand-in, for view model tests. */
class StandInSession {
    val backend: BackendStandIn = BackendStandIn.start()
    val auth: AuthenticationService
    val api: APIService
    val initializer: AppInitializer

    init {
        UrlManager.setUrlsManually(backend.url, backend.url)
        val client = HttpClientFactory.create()
        auth = AuthenticationService(client, lazy { api })
        initializer = AppInitializer(null, DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client)))
        api = APIServiceImpl(client, auth, initializer)
    }

    fun register(username: String) = awaitApp {
        val captcha = api.retrieveRecaptchaImage()!!
        val token = api.verifyRecaptcha(RecaptchaVerify(captcha.captchaId, backend.captchaAnswer(captcha.captchaId)!!))!!.token
        assertTrue(api.registerUser(RegisterRequest(username, "secret-$username", email = "$username@mail.example"), token))
    }

    fun signIn(username: String) = awaitApp { auth.authenticate(username, "secret-$username") }

    fun close() {
        awaitApp { auth.signOut() }
        UrlManager.resetAll()
        backend.stop()
    }

    companion object {
        /** Runs the main looper (where viewModelScope runs) until [done], giving network calls real time. */
        fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!done()) {
                check(System.currentTimeMillis() < end) { "condition not reached in ${timeoutMs}ms" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /**
         * Runs the app's suspending [work] on another thread while the main looper keeps running
         * (the work may wait for a lock that a coroutine resuming on the main looper holds).
         */
        fun <T> awaitApp(timeoutMs: Long = 30_000, work: suspend () -> T): T {
            val result = CoroutineScope(Dispatchers.IO).async { work() }
            val done = CountDownLatch(1).also { latch -> result.invokeOnCompletion { latch.countDown() } }
            val end = System.currentTimeMillis() + timeoutMs
            while (!done.await(20, TimeUnit.MILLISECONDS)) {
                check(System.currentTimeMillis() < end) { "app work not done in ${timeoutMs}ms" }
                shadowOf(Looper.getMainLooper()).idle()
            }
            return runBlocking { result.await() } // done: returns at once, or throws what the work threw
        }

        /** Lets work in flight (network calls and what they resume on the main looper) settle. */
        fun settleMain() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        /** Moves the main looper's clock on, running the delayed work that falls due. */
        fun advanceMain(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)
    }
}
