package org.galtalin.core.presentation.menu.instant_bet.delay

/**
 * Sends a [OnexGameDelayEvent] to the channel.
 *
 * @param event The event to send.
 */
internal suspend fun OnexGameDelayInstantBetViewModel.sendAction(event: OnexGameDelayEvent) {
    // Suspends while the channel cannot accept the event, instead of dropping it.
    sendChannel.send(event)
}
