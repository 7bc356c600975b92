package org.galtalin.core.data.data_source

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Tells observers which stored game value changed and to what. */
object DataSourceChanges {
    private val changes = MutableSharedFlow<Pair<String, Any?>>(replay = 1, extraBufferCapacity = 16)

    val flow: SharedFlow<Pair<String, Any?>> get() = changes

    fun onValueChanged(value: Any?, key: String) {
        changes.tryEmit(key to value)
    }
}
