/*
 * Accepts an item only when it is a ShowTestBannerToggled instance; null fails, and the list and
 * position are ignored.
 */
package org.galtalin.cyber.game.core.presentation.future_games.view

import functions.AdapterDelegateCondition
import futuregames.ShowTestBannerToggled

class CyberFutureMatchItemCondition : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    override fun invoke(first: Any?, second: List<*>, position: Int): Boolean {
        return first is ShowTestBannerToggled
    }
}
