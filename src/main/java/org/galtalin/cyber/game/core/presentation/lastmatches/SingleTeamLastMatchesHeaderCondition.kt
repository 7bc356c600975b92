/*
 * Accepts an item only when it is a SingleTeamLastMatchesHeaderItem; null fails, and the list and
 * position are ignored.
 */
package org.galtalin.cyber.game.core.presentation.lastmatches

import functions.AdapterDelegateCondition
import lastmatches.SingleTeamLastMatchesHeaderItem

class SingleTeamLastMatchesHeaderCondition : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    override fun invoke(first: Any?, second: List<*>, position: Int): Boolean {
        return first is SingleTeamLastMatchesHeaderItem
    }
}
