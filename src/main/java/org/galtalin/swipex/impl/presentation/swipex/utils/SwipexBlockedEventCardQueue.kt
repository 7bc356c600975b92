package org.galtalin.swipex.impl.presentation.swipex.utils

import eventcards.BlockedEventCard
import qq.c_2
import java.util.LinkedList

/**
 * Every read and write of cards happens while the mutex is held. Each update returns a copy, so
 * callers never see the list mid-change.
 */
internal class SwipexBlockedEventCardQueue {
    // Mutex guarding the card queue; a(null) locks and d(null) unlocks it without an owner.
    private val mutex = c_2(false)
    private val cards = LinkedList<BlockedEventCard>()

    suspend fun enqueue(card: BlockedEventCard) {
        mutex.a(null)
        try {
            cards.addLast(card)
        } finally {
            mutex.d(null)
        }
    }

    suspend fun updateCardAfterSwipe(transformSecond: (BlockedEventCard) -> BlockedEventCard): List<BlockedEventCard> {
        mutex.a(null)
        try {
            // The mapped list is built before clear, so if transformSecond throws, the queue stays
            // unchanged and finally still unlocks. With fewer than two cards, transformSecond is
            // never called.
            cards.mapIndexed { index, value ->
                when (index) {
                    1 -> transformSecond(value)
                    else -> value
                }
            }.also {
                cards.clear()
                cards.addAll(it)
            }
            return cards.toList()
        } finally {
            mutex.d(null)
        }
    }

    suspend fun updateFirstAndSecond(
        transformFirst: (BlockedEventCard) -> BlockedEventCard,
        transformSecond: (BlockedEventCard) -> BlockedEventCard
    ): List<BlockedEventCard> {
        mutex.a(null)
        try {
            // Indexes 0 and 1 get separate transforms. An empty queue returns an empty list.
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
            mutex.d(null)
        }
    }

    suspend fun updateTopCard(transform: (BlockedEventCard) -> BlockedEventCard): List<BlockedEventCard> {
        mutex.a(null)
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
            mutex.d(null)
        }
    }
}
