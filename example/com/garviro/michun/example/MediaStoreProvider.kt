/*
 * A fake media store. insert creates an empty file in the cache's Pictures folder and hands out a
 * row id equal to the file's 1-based position in the list. It also tells the shadow content
 * resolver to open that file for any output stream on the row. query maps the id back to the list
 * and returns the file's path.
 */
package com.garviro.michun.example

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/**
 * The phone's media store, as far as the app uses it: an inserted image gets a row and a file,
 * written through the content resolver and found again by its DATA column.
 */
class MediaStoreProvider : ContentProvider() {
    private val files = mutableListOf<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val dir = File(context!!.cacheDir, "Pictures").apply { mkdirs() }
        // Without DISPLAY_NAME the name becomes "null.jpg". Two equal names share one file but
        // still get separate rows.
        val file = File(dir, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg")
        files.add(file)
        // The id is read after the add, so the first insert is row 1 and the second is row 2.
        val row = ContentUris.withAppendedId(uri, files.size.toLong())
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) { FileOutputStream(file) }
        return row
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA))
        // Row 1 maps to index 0. An unknown or out-of-range id yields an empty cursor.
        files.getOrNull(ContentUris.parseId(uri).toInt() - 1)?.let { cursor.addRow(arrayOf(it.path)) }
        return cursor
    }

    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Updates and deletes change nothing and report zero affected rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
