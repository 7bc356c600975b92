/*
 * A contract for creating, rotating and addressing photo files; creation and the URI may be null.
 */
package fileutils

import java.io.File
import java.net.URI

interface FileUtilsProvider {
    fun createImageFile(): File?

    fun proceedRotationPhoto(file: File): File

    fun generateFileUri(file: File): URI?
}
