package org.galtalin.feed.linelive.presentation.feeds.screen

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class FeedsStateHolder(initial: FeedsScreenState) {
    val b = MutableStateFlow(initial)

    fun update(block: (FeedsScreenState) -> FeedsScreenState) = b.update(block)
}

/** Keeps the screen's flags in its saved state, so that they outlive the process. */
class SavedStateStore(private val handle: SavedStateHandle) {
    fun save(value: Any?, key: String) {
        handle[key] = value
    }
}
