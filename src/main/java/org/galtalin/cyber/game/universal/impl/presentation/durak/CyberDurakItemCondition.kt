package org.galtalin.cyber.game.universal.impl.presentation.durak

import functions.AdapterDelegateCondition

import kotlin.jvm.internal.Lambda

import durakmodel.CyberDurakItem

/** Tells whether an adapter item is shown by the cyber durak delegate. */
class CyberDurakItemCondition : Lambda<Boolean>(3), AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    /**
     * Only the item's type decides; items and position are unused, and null never matches.
     */
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean = item is CyberDurakItem
}
