package org.galtalin.cyber.game.universal.impl.presentation.fatal_fury

import functions.AdapterDelegateCondition

import kotlin.jvm.internal.Lambda

import fatalfurymodel.FatalFuryStatisticsItem

/** Tells whether an adapter item is shown by the fatal fury statistics delegate. */
class FatalFuryStatisticsItemCondition : Lambda<Boolean>(3), AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    /**
     * Only the item's type decides; the items list and position are unused, and null never
     * matches.
     */
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean =
        item is FatalFuryStatisticsItem
}
