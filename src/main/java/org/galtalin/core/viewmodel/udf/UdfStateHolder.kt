package org.galtalin.core.viewmodel.udf

import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the state of a [UdfViewModel]; [b] is the state flow the screen observes. */
open class UdfStateHolder(initialState: Any?) {
    val b: MutableStateFlow<Any?> = MutableStateFlow(initialState)
}
