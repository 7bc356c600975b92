package org.galtalin.cyber.game.universal.impl.presentation.cyberpoker

import cyberpokermodel.CyberPokerItem

import functions.AdapterDelegateCondition

import kotlin.jvm.internal.Lambda

/** Tells whether an adapter item is shown by the cyber poker delegate. */
class CyberPokerItemCondition : Lambda<Boolean>(3), AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    /**
     * Only the item's type decides; items and position are unused, and null never matches.
     */
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is CyberPokerItem
}
