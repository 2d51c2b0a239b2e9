/*
 * Draws text as a square QR-code Bitmap with ZXing and can place a logo in its centre.
 */
package com.garviro.garviro_login_pay_plugin.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

class CodeUtils {
    companion object {
        /**
         * A size x size black-on-white QR code of text, with logo (a fifth of the side) in the
         * centre; high error correction keeps it readable under the logo. Null when text cannot be
         * encoded (e.g. empty).
         */
        fun createQRCode(text: String, size: Int, logo: Bitmap?): Bitmap? {
            val matrix = try {
                val hints = mapOf(
                    EncodeHintType.CHARACTER_SET to "UTF-8",
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                    EncodeHintType.MARGIN to 1
                )
                QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
            } catch (e: Exception) {
                // Any encoder failure, including an empty text, ends here as null, and nothing is
                // drawn.
                return null
            }
            // The fill is row by row: index i maps to x = i % size and y = i / size, and BitMatrix
            // is indexed [x, y]. For example, with size 200, i = 401 is x 1, y 2.
            val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            logo?.let {
                // For size 500 the side is 100 and start is 200, so the logo is scaled into the
                // square from 200 to 300 on both axes.
                val side = size / 5f
                val start = (size - side) / 2
                Canvas(bitmap).drawBitmap(it, null, RectF(start, start, start + side, start + side), null)
            }
            return bitmap
        }
    }
}
