/*
 * Delegate condition that is true only for PlayersDuelViewModel items; null yields false, and the
 * list and position are ignored.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tennis

import functions.AdapterDelegateCondition
import tennisstats.PlayersDuelViewModel

class SyntheticTennisStatisticHeaderIsForViewType : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {

    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is PlayersDuelViewModel
    }
}
