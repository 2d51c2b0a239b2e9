/*
 * Looks up the file path that MediaStore's DATA column stores for a content Uri.
 */
package com.garviro.garviro_login_pay_plugin.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

class UriUtil {
    companion object {
        /**
         * The file path MediaStore holds for uri, "" when it has none.
         */
        fun getImagePath(context: Context, uri: Uri): String {
            var path = ""
            // query can return null, which leaves path as ""; use closes the cursor on every exit.
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    // Only the first row is read, and a null value in the column also becomes "".
                    path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: ""
                }
            }
            return path
        }
    }
}
