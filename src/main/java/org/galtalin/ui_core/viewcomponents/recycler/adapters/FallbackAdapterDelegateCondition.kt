/*
 * Predicate that accepts an item only if it is an ErrorMessageEvent, so null fails; list and
 * position are ignored.
 */
package org.galtalin.ui_core.viewcomponents.recycler.adapters

import models.ErrorMessageEvent

class FallbackAdapterDelegateCondition : (Any?, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean {
        return item is ErrorMessageEvent
    }
}
