package org.galtalin.cyber.game.universal.impl.presentation.dartslive

import functions.AdapterDelegateCondition

import dartslivemodel.DartsLiveItem

import kotlin.jvm.internal.Lambda

/** Tells whether an adapter item is shown by the darts live delegate. */
class DartsLiveItemCondition : Lambda<Boolean>(3), AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    /**
     * Only the item's type decides; items and position are unused, and null never matches.
     */
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is DartsLiveItem
}
