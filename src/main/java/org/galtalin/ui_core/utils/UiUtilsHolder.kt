package org.galtalin.ui_core.utils

object UiUtilsHolder {
    fun log(message: String) = AppLogger.log(message)
}
