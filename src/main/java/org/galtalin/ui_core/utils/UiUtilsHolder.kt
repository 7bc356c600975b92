/*
 * Writes debug messages to the Android log under the tag UiUtils.
 */
package org.galtalin.ui_core.utils

import android.util.Log

object UiUtilsHolder {
    fun log(message: String) {
        Log.d("UiUtils", message)
    }
}
