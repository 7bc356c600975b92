package org.galtalin.cyber.game.universal.impl.presentation.dice

import functions.AdapterDelegateCondition

import dicemodel.CyberDiceItem

import kotlin.jvm.internal.Lambda

/** Tells whether an adapter item is shown by the cyber dice delegate. */
class CyberDiceItemCondition : Lambda<Boolean>(3), AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    /**
     * Decided by item type alone; items and position are unused, and null never matches.
     */
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is CyberDiceItem
}
