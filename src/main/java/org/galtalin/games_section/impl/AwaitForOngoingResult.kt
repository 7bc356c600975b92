/*
 * Checks whether the receiver is one of two event types.
 */
package org.galtalin.games_section.impl

/**
 * True for ErrorMessageEvent or RequestStateEvent instances, false otherwise.
 */
fun AppleFortuneGameViewModel.awaitForOngoingResult(): Boolean = when (this) {
    is ErrorMessageEvent,
    is RequestStateEvent,
        -> true

    else -> false
}
