package com.ixnebex.huozhongvpn.QRCodeSystem

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Encodes text as a QR matrix (true = dark module, one entry per module, with a one-module
 * quiet zone), with ZXing.
 */
class QRCodeGenerator {
    fun generate(data: String): Array<BooleanArray> {
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 1))
        return Array(matrix.height) { y -> BooleanArray(matrix.width) { x -> matrix[x, y] } }
    }
}
