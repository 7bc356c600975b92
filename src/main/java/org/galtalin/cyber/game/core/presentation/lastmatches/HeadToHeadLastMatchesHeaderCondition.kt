/*
 * Accepts an item only when it is a HeadToHeadLastMatchesHeaderItem; null fails, and the list and
 * position are ignored.
 */
package org.galtalin.cyber.game.core.presentation.lastmatches

import functions.AdapterDelegateCondition
import lastmatches.HeadToHeadLastMatchesHeaderItem

class HeadToHeadLastMatchesHeaderCondition : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    override fun invoke(first: Any?, second: List<*>, position: Int): Boolean {
        return first is HeadToHeadLastMatchesHeaderItem
    }
}
