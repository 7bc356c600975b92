package org.galtalin.promotions.news.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow

/** Holds a promotions screen's state; [b] and [stateFlow] are the same flow. */
class StateHolder<S>(initial: S) {
    val b = MutableStateFlow(initial)
    val stateFlow get() = b
}
