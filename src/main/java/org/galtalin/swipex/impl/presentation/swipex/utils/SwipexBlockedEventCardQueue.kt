/*
 * Keeps an ordered queue of blocked event cards, where index 0 is the top card and index 1 the
 * card behind it. Every method takes the same coroutine Mutex, so enqueues, clears and rewrites
 * never interleave. The three update methods build a new list with mapIndexed, put it back into
 * the queue and return a copy taken before the lock is released.
 */
package org.galtalin.swipex.impl.presentation.swipex.utils

import eventcards.BlockedEventCard
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedList

internal class SwipexBlockedEventCardQueue {
    // Mutex guarding the card queue, locked and unlocked without an owner.
    private val mutex = Mutex()
    private val cards = LinkedList<BlockedEventCard>()

    suspend fun enqueue(card: BlockedEventCard) {
        mutex.lock()
        try {
            cards.addLast(card)
        } finally {
            mutex.unlock()
        }
    }

    suspend fun clear() = mutex.withLock { cards.clear() }

    /**
     * Replaces the second card, then drops the first, so the old second card becomes the new top.
     * For example, [A, B, C] becomes [B', C]. A queue with zero or one card ends up empty.
     */
    suspend fun updateCardAfterSwipe(transformSecond: (BlockedEventCard) -> BlockedEventCard): List<BlockedEventCard> {
        mutex.lock()
        try {
            // The transform lambdas run while the lock is held, so they must not call back into
            // this queue or they will suspend forever.
            cards.mapIndexed { index, value ->
                when (index) {
                    1 -> transformSecond(value)
                    else -> value
                }
            }.drop(1).also {
                cards.clear()
                cards.addAll(it)
            }
            // toList copies the list, so later changes to the queue do not show up in the returned
            // value.
            return cards.toList()
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Only the indices that exist are transformed. With one card, only transformFirst runs, and an
     * empty queue returns an empty list.
     */
    suspend fun updateFirstAndSecond(
        transformFirst: (BlockedEventCard) -> BlockedEventCard,
        transformSecond: (BlockedEventCard) -> BlockedEventCard
    ): List<BlockedEventCard> {
        mutex.lock()
        try {
            cards.mapIndexed { index, value ->
                when (index) {
                    0 -> transformFirst(value)
                    1 -> transformSecond(value)
                    else -> value
                }
            }.also {
                cards.clear()
                cards.addAll(it)
            }
            return cards.toList()
        } finally {
            mutex.unlock()
        }
    }

    /**
     * An empty queue returns an empty list without calling transform.
     */
    suspend fun updateTopCard(transform: (BlockedEventCard) -> BlockedEventCard): List<BlockedEventCard> {
        mutex.lock()
        try {
            cards.mapIndexed { index, value ->
                when (index) {
                    0 -> transform(value)
                    else -> value
                }
            }.also {
                cards.clear()
                cards.addAll(it)
            }
            return cards.toList()
        } finally {
            mutex.unlock()
        }
    }
}
