package com.ixnebex.huozhongvpn

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Png
import stubs.backend.StandInUser

/** The share posters (Me > Share To Friend) from MainActivity, against the backend stand-in (AppRun). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's density: the poster is drawn large enough for its QR code to be read.
@Config(qualifiers = "xxhdpi")
class PosterJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        // The app renders a poster by capturing what it drew.
        run.drawFrames = true
    }

    @After
    fun tearDown() = run.close()

    private fun signedIn(name: String): StandInUser {
        run.register(name)
        run.signIn(name)
        runBlocking { AndroidPreferencesStorage(run.app).setOnboardingSeen(true) }
        run.start()
        return run.backend.user(name)!!
    }

    private fun openPosters() {
        run.click(Strings.meNavBar(run.locale))
        run.awaitUntil { run.shows(Strings.shareToFriend(run.locale)) }
        run.click(Strings.shareToFriend(run.locale))
        run.awaitUntil { run.shows(Strings.sharePoster(run.locale)) }
    }

    /** The text of the QR code the screen shows, or null. */
    private fun shownQrCode(): String? = runCatching {
        val b: Bitmap = run.drawWindow()
        val pixels = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, pixels))), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }.getOrNull()

    private fun referralLink(user: StandInUser) = "https://links-one.example/applyPromo/${user.referralCode}"

    // The poster shown carries the user's own QR code (their referral link) over the template's
    // placeholder, and the copy action gives the user's referral code and link.
    @Test
    fun posterShowsTheUsersReferral() {
        val user = signedIn("sharer")
        openPosters()
        run.awaitUntil(30_000) { shownQrCode() == referralLink(user) }
        run.click(Strings.copyReferralLink(run.locale))
        val copied = (run.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, user.referralCode in copied && referralLink(user) in copied)
    }

    // A rendered poster is cached for the user: on the next start the app shows it from the
    // cache and downloads only the posters it has not rendered.
    @Test
    fun nextStartShowsTheCachedRender() {
        val user = signedIn("returning")
        openPosters()
        run.awaitUntil(30_000) { shownQrCode() == referralLink(user) }
        val rendered = "/blob/poster-1-${user.referralCode}"
        val unrendered = "/blob/poster-2-${user.referralCode}"
        assertEquals(1, run.backend.requests(rendered))
        run.restart()
        openPosters()
        run.awaitUntil(30_000) { shownQrCode() == referralLink(user) && run.backend.requests(unrendered) == 2 }
        assertEquals(1, run.backend.requests(rendered))
    }

    // The detection the overlays rest on: the centre and side of the QR code a poster template
    // carries, as fractions of the poster, and the referral code one side below that centre; no
    // overlay where the template has no QR code.
    @Test
    fun overlayDetectionFindsTheTemplatesQrCode() {
        // Png.poster: a 21-module code of 3 px modules (63 px) centred at (0.5, 0.7).
        val poster = Png.poster(360, 640, 0x405040, "QR placeholder")
        val qr = detectQRPosition(poster)!!
        assertEquals(0.5f, qr.position.x, 0.01f)
        assertEquals(0.7f, qr.position.y, 0.01f)
        assertEquals(63f / 360, qr.size, 0.01f)
        assertEquals(0.7f + 63f / 640, detectReferralPosition(poster)!!.position.y, 0.01f)
        assertNull(detectQRPosition(Png.solid(360, 640, 0x405040)))
    }
}
