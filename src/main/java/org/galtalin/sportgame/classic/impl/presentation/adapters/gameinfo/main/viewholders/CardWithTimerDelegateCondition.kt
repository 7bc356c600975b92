/*
 * Matches an item to this delegate by its type alone.
 */
package org.galtalin.sportgame.classic.impl.presentation.adapters.gameinfo.main.viewholders

import gameinfo.LuxuryDomainToggled

class CardWithTimerDelegateCondition : (
    Any, List<Any>, Int
) -> Boolean {
    override fun invoke(p1: Any, p2: List<Any>, p3: Int): Boolean {
        // The list and position arguments are never consulted.
        return p1 is LuxuryDomainToggled
    }
}
