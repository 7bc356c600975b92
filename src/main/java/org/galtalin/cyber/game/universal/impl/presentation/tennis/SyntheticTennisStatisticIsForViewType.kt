/*
 * Delegate condition that is true only for ShowTestBannerToggled items; null yields false, and the
 * list and position are ignored.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tennis

import functions.AdapterDelegateCondition
import tennisstats.ShowTestBannerToggled

class SyntheticTennisStatisticIsForViewType : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {

    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is ShowTestBannerToggled
    }
}
