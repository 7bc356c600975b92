/*
 * Writes debug log lines under the AppLogger tag, null as empty.
 */
package org.galtalin.ui_core.utils

import android.util.Log

object AppLogger {
    fun log(message: String?) {
        Log.d("AppLogger", message.orEmpty())
    }
}
