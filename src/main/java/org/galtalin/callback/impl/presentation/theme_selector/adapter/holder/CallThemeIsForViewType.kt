/*
 * A view-type predicate that ignores list and position, matching only CallThemeItem instances.
 */
package org.galtalin.callback.impl.presentation.theme_selector.adapter.holder

import tx0.CallThemeItem

class CallThemeIsForViewType : Function3<Any?, List<Any>, Int, Boolean> {
    override fun invoke(item: Any?, list: List<Any>, position: Int): Boolean =
        item is CallThemeItem
}
