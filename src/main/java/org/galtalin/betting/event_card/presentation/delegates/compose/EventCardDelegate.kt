/*
 * Holds the screen's card list in a state flow and sends card and notification taps as one-shot
 * side effects through a buffered channel.
 */
package org.galtalin.betting.event_card.presentation.delegates.compose

import eventcard.ComposeGameCardDelegateSideEffect
import eventcards.EventCardItems
import events.LineItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/** The event cards of a screen: an update replaces the cards of the same games and adds the new ones. */
class EventCardDelegate {
    val cards = MutableStateFlow(emptyList<LineItem>())
    private val effects = Channel<ComposeGameCardDelegateSideEffect>(Channel.BUFFERED)
    val sideEffects = effects.receiveAsFlow()

    fun updateItems(items: EventCardItems) = cards.update { old ->
        val updated = items.list.associateBy { it.id }
        val shown = old.map { it.id }.toSet()
        // Example: old [A, B] updated with [B', C] gives [A, B', C]. Cards keep their order, and
        // cards absent from the update stay.
        old.map { updated[it.id] ?: it } + items.list.filter { it.id !in shown }
    }

    fun onCardClick(item: LineItem) {
        // trySend never suspends; if the buffer is full, the effect is dropped.
        effects.trySend(ComposeGameCardDelegateSideEffect.OpenGame(item.id, item.sportId, item.live))
    }

    fun onNotificationClick(item: LineItem) {
        effects.trySend(ComposeGameCardDelegateSideEffect.OpenNotifications(item.id, item.sportId))
    }
}
