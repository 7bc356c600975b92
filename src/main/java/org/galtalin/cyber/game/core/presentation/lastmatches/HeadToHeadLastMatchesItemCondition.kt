/*
 * Accepts an item only when it is a HeadToHeadLastMatchesItem; null fails, and the list and
 * position are ignored.
 */
package org.galtalin.cyber.game.core.presentation.lastmatches

import functions.AdapterDelegateCondition
import lastmatches.HeadToHeadLastMatchesItem

class HeadToHeadLastMatchesItemCondition : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    override fun invoke(first: Any?, second: List<*>, position: Int): Boolean {
        return first is HeadToHeadLastMatchesItem
    }
}
