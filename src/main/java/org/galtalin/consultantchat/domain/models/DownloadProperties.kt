/*
 * Says what to fetch for a chat attachment. Image also carries a size variant, and File does not.
 * ImageSize.value is the size string sent with the request.
 */
package org.galtalin.consultantchat.domain.models

/** What to download of a chat attachment. */
sealed class DownloadProperties {
    data class Image(val mediaId: String, val imageSize: ImageSize, val fileName: String, val fileSize: Long) : DownloadProperties()
    data class File(val mediaId: String, val fileName: String, val fileSize: Long) : DownloadProperties()

    enum class ImageSize(val value: String) { PREVIEW("preview"), ORIGINAL("original") }
}
