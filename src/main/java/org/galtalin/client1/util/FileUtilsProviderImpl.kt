/*
 * Adapts the FileUtils helpers to FileUtilsProvider, passing the held Context to the helpers that
 * need it, and turns FileProvider content Uris into java.net.URI values.
 */
package org.galtalin.client1.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import appsettings.ApplicationSettingsDataSource
import fileutils.FileUtilsProvider
import java.io.File
import java.net.URI

public class FileUtilsProviderImpl(private val applicationSettingsDataSource: ApplicationSettingsDataSource, private val context: Context) :
    FileUtilsProvider {

    override fun createImageFile(): File? = FileUtils.createImageFile(context)

    override fun proceedRotationPhoto(file: File): File = FileUtils.proceedRotationPhoto(file)

    override fun generateFileUri(file: File): URI? {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths; that call is not wrapped, only the conversion below.
        val uri: Uri = FileProvider.getUriForFile(
            context,
            "org.example.client.provider",
            file
        )
        // A Uri string that java.net.URI rejects yields null instead of an exception.
        return kotlin.runCatching {
            URI(uri.toString())
        }.getOrNull()
    }

    public fun generateUUID(): String = FileUtils.generateUUID()

    public fun getFileExtensionWithDot(path: String): String? = FileUtils.getFileExtensionWithDot(path)

    public fun getMediaStorageDirPath(): File = FileUtils.getStorageDirPath(context)

    public fun getPathFromUri(uri: URI): String? = FileUtils.getPathFromUri(context, uri)
}
