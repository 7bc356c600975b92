/*
 * Creates, rotates and locates photo and document files in the app's images directory under
 * filesDir. createImageFile and getPathFromUri both write into getStorageDirPath, which creates
 * the directory if needed on every call. proceedRotationPhoto rewrites a photo in place, so the
 * returned file keeps its path.
 */
package org.galtalin.client1.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.provider.OpenableColumns
import android.net.Uri
import java.io.File
import java.io.IOException
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Files of photos and documents that the user takes or picks. */
object FileUtils {
    /**
     * Returns null instead of throwing when the temp file can't be made. The name is IMG_, the
     * local time as yyyyMMdd_HHmmss, an underscore, createTempFile's random suffix and .jpg;
     * Locale.US keeps the digits ASCII.
     */
    fun createImageFile(context: Context): File? = try {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        File.createTempFile("IMG_${timeStamp}_", ".jpg", getStorageDirPath(context))
    } catch (e: IOException) {
        null
    }

    /** Turns the photo upright as its EXIF orientation says, and clears that orientation. */
    fun proceedRotationPhoto(file: File): File {
        val exif = ExifInterface(file.path)
        // Any orientation other than the three plain rotations, including the mirrored ones and a
        // missing tag, leaves the file untouched.
        val degrees = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return file
        }
        // A file that BitmapFactory can't decode is returned as it is.
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return file
        // Example: a 4000x3000 photo tagged ROTATE_90 becomes a 3000x4000 bitmap; filter set to
        // true smooths the resampling.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
        // Overwrites the original bytes with JPEG at quality 95.
        file.outputStream().use { rotated.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    fun generateUUID(): String = UUID.randomUUID().toString()

    /**
     * Example: /a/b/photo.jpeg gives .jpeg and archive.tar.gz gives .gz, while README or file.
     * gives null. Only the last path segment is checked, so a dot in a folder name doesn't count.
     */
    fun getFileExtensionWithDot(path: String): String? =
        File(path).name.substringAfterLast('.', "").takeIf { it.isNotEmpty() }?.let { ".$it" }

    fun getStorageDirPath(context: Context): File = File(context.filesDir, "images").apply { mkdirs() }

    /** A file path for the URI: a file URI's own path, or a copy in the media directory of a content URI's data. */
    fun getPathFromUri(context: Context, uri: URI): String? = when (uri.scheme) {
        "file" -> uri.path
        "content" -> {
            // The java.net.URI is turned into an Android Uri through its string form so the
            // content resolver can open it.
            val androidUri = Uri.parse(uri.toString())
            // The display name is cut to its last path segment and rejected if it is empty, . or
            // .. in the same way as a missing cursor or row. In each of those cases a random UUID
            // names the copy, so the copy lands directly in the images directory.
            val name = context.contentResolver.query(androidUri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: generateUUID()
            // A null input stream makes the result null. A copy whose name matches an earlier one
            // overwrites that file.
            context.contentResolver.openInputStream(androidUri)?.use { input ->
                File(getStorageDirPath(context), name).also { copy -> copy.outputStream().use { input.copyTo(it) } }.path
            }
        }
        else -> null
    }
}
