/*
 * Checks hiding bytes in the low bits of a generated 40×30 PNG cover. Three outcomes are checked:
 * a URL embedded with LSB, exported to a file and reloaded must come back unchanged; a payload too
 * large for the cover must be refused; and the command processor must fail when its output path is
 * a GIF. Each test builds its own cover through coverPng.
 */
package com.ixnebex.huozhongvpn.Steganography

import android.graphics.Bitmap
import android.graphics.Color
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.io.path.createTempDirectory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SteganographyTest {

    private fun coverPng(): ByteArray {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // Each pixel's colour follows its coordinates: red x*6 tops out at 234 for x=39, green y*8
        // at 232 for y=29, and blue stays at 200, so every channel stays within 0..255.
        for (x in 0 until 40) for (y in 0 until 30) bitmap.setPixel(x, y, Color.rgb(x * 6, y * 8, 200))
        // PNG is lossless (the quality value is ignored for it), so these bytes decode back to
        // exactly these pixels.
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    @Test
    fun urlHiddenInAPictureIsExtractedAfterAPngRoundTrip() = runBlocking {
        val url = "http://127.0.0.1:8080/backend"
        val stego = LSB().embed(url.encodeToByteArray(), Image.fromBytes(coverPng())!!)
        val file = File.createTempFile("stego", ".png")
        // Reading the result back by path means the check covers the PNG written to disk, not the
        // image held in memory.
        assertTrue(stego.export(file.path))

        assertEquals(url, SteganographyUtils.extractText(Image.fromPath(file.path)!!))
    }

    @Test(expected = IllegalArgumentException::class)
    fun messageLargerThanTheCoverIsRefused() {
        // The 1000-byte payload must make embed throw the IllegalArgumentException that the
        // annotation expects.
        runBlocking { LSB().embed(ByteArray(1000), Image.fromBytes(coverPng())!!) }
    }

    @Test
    fun gifOutputIsRefusedRatherThanWrittenAsPng() = runBlocking {
        val dir = createTempDirectory("stego").toFile()
        File(dir, "cover.png").writeBytes(coverPng())

        // The cover is a valid PNG in a fresh directory, so the .gif output path is the only thing
        // that can make the command fail.
        assertFalse(SteganographyProcessor().processCommand(SteganographyCommand.Embed("$dir/cover.png", "$dir/out.gif", "hidden text")).success)
    }
}
