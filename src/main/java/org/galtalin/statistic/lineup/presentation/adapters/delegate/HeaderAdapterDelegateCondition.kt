/*
 * Picks the header delegate only for HeaderItem instances; the item list and position are ignored.
 */
package org.galtalin.statistic.lineup.presentation.adapters.delegate

import model.HeaderItem

class HeaderAdapterDelegateCondition : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is HeaderItem
    }
}
