/*
 * Builds a share poster by drawing a QR code and a caption onto a bundled image, stores it as a
 * JPEG in the shared image collection through MediaStore, and answers a Flutter method call with
 * the resulting file path. getImageShare drives the flow: it awaits saveImageAndQRCodeFromURL, and
 * only if that returns a bitmap does it await saveImage, which inserts a MediaStore row, writes
 * the JPEG into it and resolves a path through UriUtil. saveImageToGallery is a separate route
 * that writes into the app's files directory and then registers the file with the gallery and the
 * media scanner.
 */
package com.garviro.garviro_login_pay_plugin.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.garviro.garviro_login_pay_plugin.R
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileUtils {
    companion object{
        val TAG = "FileUtils"

        /**
         * Replies on the Flutter channel with the saved image path, or "" if the poster could not
         * be built. The coroutine runs on GlobalScope, so it is not cancelled with any screen; it
         * replies on the main thread, as Flutter requires, and builds and saves on IO.
         */
        fun getImageShare(result: MethodChannel.Result, context: Context,qr: String) {
            GlobalScope.launch(Dispatchers.Main) {
                // The async block inherits the Main dispatcher, but saveImageAndQRCodeFromURL
                // switches to IO itself, so the decoding and drawing stay off the main thread.
                val asy= async {
                    saveImageAndQRCodeFromURL(context,qr)
                }

                val bitmap: Bitmap? = asy.await()

                val name = "qr_micun_share_" +System.currentTimeMillis()
                val map = hashMapOf<String, Any>()
                // A null bitmap means CodeUtils produced no QR image; the reply is an empty string
                // and the return stops the flow before saveImage is reached.
                if(bitmap==null){
                    map["code"] = -1
                    map["msg"] = "失败"
                    result.success("")
                    return@launch
                }

                val asypath =  async {
                    saveImage(context, bitmap,name)
                }
                // This is an empty string when the MediaStore insert gave no Uri, and it is handed
                // to Flutter unchanged.
                val path = asypath.await()
                Log.d("-----devuser", "path  $path")
                map["code"] = 0
                map["msg"] = "成功"
                map["path"] = ""
                result.success(path)
            }

        }


        suspend fun saveImageAndQRCodeFromURL(context: Context, qr: String):Bitmap? = withContext(Dispatchers.IO) {

            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.share)
            val logo = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher);
            val qrSizeProportion: Float = 0.33f
            // The QR side is a third of the poster width; for a 1080-pixel-wide poster, 1080 ×
            // 0.33 = 356.4, truncated to 356.
            val qrWidth = (bitmap.width * qrSizeProportion).toInt()
            val qrbitmap = CodeUtils.createQRCode(qr,qrWidth,logo)

            if(qrbitmap==null){
                return@withContext null
            }

            // Drawing into a fresh bitmap of the same size and config lets the decoded sources be
            // recycled once their pixels are copied onto the canvas.
            val bitmapOverlay : Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config);
            val canvas = Canvas(bitmapOverlay);

            canvas.drawBitmap(bitmap, Matrix(), null);
            // The left edge uses the unrounded width, so for 1080 wide it is (1080 − 356.4) / 2 =
            // 361.8; the top sits at 72% of the height, 1382.4 for a 1920-pixel poster.
            canvas.drawBitmap(qrbitmap, (bitmap.width-bitmap.width*qrSizeProportion)/2, bitmap.height - (bitmap.height * 0.28f), null)


            val paint = Paint()
            paint.textSize = 40f
            paint.color = Color.WHITE
            val text = "扫描二维码下载APP"
            val rect = Rect()
            paint.getTextBounds(text, 0, text.length, rect)
            val width = rect.right - rect.left // 计算width
            val height = rect.bottom - rect.top // calculate height

            // The caption is centred horizontally, and its baseline is two text heights above the
            // bottom edge, so a 40-pixel-tall bound puts it at height − 80.
            canvas.drawText(text, (bitmap.width-width)/2f, bitmap.height-height*2f, paint)

            // Only the sources are recycled here; the returned overlay must stay alive because
            // saveImage still compresses it.
            bitmap.recycle()
            logo.recycle()
            qrbitmap.recycle()
            return@withContext bitmapOverlay

        }


        /**
         * Returns the path resolved from the new MediaStore Uri, or an empty string when the
         * insert fails, and in that case it also recycles the bitmap.
         */
        suspend fun saveImage(context: Context, bitmap: Bitmap,name:String) =
            withContext(Dispatchers.IO) {
                val resolver = context.contentResolver
                val contentValues = ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                delay(100)
                // The insert creates the image row first; the JPEG bytes are written into it
                // afterwards through its output stream.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri == null) {
                    bitmap.recycle()
                    return@withContext ""
                } else {
                    // The path is resolved while the stream is still open, and use closes the
                    // stream as the return leaves the block.
                    resolver.openOutputStream(uri).use { outputStream: OutputStream? ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        val path = UriUtil.getImagePath(context, uri)
                        return@withContext path
                    }
                }
            }


        fun saveImageToGallery(context: Context , bmp: Bitmap) {
            // 首先保存图片
            val appDir =
                File(context.filesDir, "QrCode") //文件夹名
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            // The name comes only from the current milliseconds, so two saves within the same
            // millisecond target the same file.
            val fileName = System.currentTimeMillis().toString() + ".jpg" //文件名
            val file = File(appDir, fileName)
            // Write errors are only printed, and the method still goes on to register the file
            // with the gallery.
            try {
                val fos = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            //  把文件插入到系统图库
            try {
                // Copies the file into the shared image collection under its file name; a missing
                // file is printed and otherwise ignored.
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    file.absolutePath,
                    fileName,
                    null
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            //保存图片后发送广播通知更新数据库
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(
                    context, arrayOf<String>(file.absolutePath), null,
                    null)
            } else {
                var intent: Intent? = null
                // A directory path triggers a rescan of all external storage through the media
                // provider's receiver, while a file path scans only that file.
                if (file.isDirectory()) {
                    intent = Intent(Intent.ACTION_MEDIA_MOUNTED)
                    intent.setClassName(
                        "com.android.providers.media",
                        "com.android.providers.media.MediaScannerReceiver")
                    intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()))
                } else {
                    intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.setData(Uri.fromFile(file))
                }
                context.sendBroadcast(intent)
            }
        }

    }
}
