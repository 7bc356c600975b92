/*
 * Holds a serializable bundle of a file path and two intent key names.
 */
package org.galtalin.ui_core

import java.io.Serializable

class PhotoResultLifecycleObserver {

    data class ExtraDataContainer(
        val filePath: String,
        val photoIntentKey: String,
        val fileIntentKey: String
    ) : Serializable
}
