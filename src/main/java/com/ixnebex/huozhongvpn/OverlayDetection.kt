package com.ixnebex.huozhongvpn

import android.graphics.BitmapFactory
import androidx.compose.ui.geometry.Offset
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.detector.Detector
import com.google.zxing.qrcode.detector.FinderPattern

/**
 * Finds the QR code printed on a poster: its centre and side as fractions of the poster's width
 * and height, or null when the poster carries none (or the bytes are no picture).
 */
fun detectQRPosition(posterBody: ByteArray): DetectionResult? = try {
    val bitmap = BitmapFactory.decodeByteArray(posterBody, 0, posterBody.size) ?: throw IllegalArgumentException("not an image")
    val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    val matrix = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))).blackMatrix
    val points = Detector(matrix).detect().points.take(3)
    val (minX, maxX) = points.minOf { it.x } to points.maxOf { it.x }
    val (minY, maxY) = points.minOf { it.y } to points.maxOf { it.y }
    // The finder patterns' centres lie 3.5 modules inside the code's edges.
    val side = maxX - minX + 7 * (points[0] as FinderPattern).estimatedModuleSize
    DetectionResult(Offset((minX + maxX) / 2 / bitmap.width, (minY + maxY) / 2 / bitmap.height), side / bitmap.width)
} catch (e: Exception) {
    null
}

/**
 * The referral code is printed centred under the poster's QR code: the point one QR side below
 * the QR centre, or null when the poster has no QR code.
 */
fun detectReferralPosition(posterBody: ByteArray): DetectionResult? =
    detectQRPosition(posterBody)?.let { qr ->
        val aspect = BitmapFactory.decodeByteArray(posterBody, 0, posterBody.size).let { it.width.toFloat() / it.height }
        DetectionResult(Offset(qr.position.x, qr.position.y + qr.size * aspect), qr.size)
    }
