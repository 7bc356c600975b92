/*
 * Returns true only for HeaderItem instances; null items fail, and neither the surrounding list
 * nor the position affects the result.
 */
package org.galtalin.search.impl.presentation.sport.delegates

import adapterdelegates.AdapterDelegateCondition

import searchitems.HeaderItem

class SearchEventsHeaderPredicate : AdapterDelegateCondition {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean {
        return item is HeaderItem
    }
}
