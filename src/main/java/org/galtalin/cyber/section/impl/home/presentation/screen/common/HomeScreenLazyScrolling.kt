package org.galtalin.cyber.section.impl.home.presentation.screen.common

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change in the initial pass so the lazy list never scrolls.
internal suspend fun AwaitPointerEventScope.disableLazyScrolling() {
    // Never returns; it ends only when the pointer input coroutine is cancelled.
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        event.changes.forEach {
            it.consume()
        }
    }
}
