package org.galtalin.cyber.game.universal.impl.presentation.dicepoker

import functions.AdapterDelegateCondition

import dicepokermodel.DicePokerItem

import kotlin.jvm.internal.Lambda

/** Tells whether an adapter item is shown by the dice poker delegate. */
class DicePokerItemCondition : Lambda<Boolean>(3), AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    /**
     * Only the item's type decides; items and position are unused, and null never matches.
     */
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is DicePokerItem
}
