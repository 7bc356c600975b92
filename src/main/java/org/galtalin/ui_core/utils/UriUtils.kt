package org.galtalin.ui_core.utils

import android.net.Uri

object UriUtils {
    /** The input of a take-picture launch: the Uri that the camera writes the photo to. */
    fun toLaunchInput(uri: Uri): Uri = uri
}
