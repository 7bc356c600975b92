/*
 * Accepts an item only when it is a header ErrorMessageEvent; null fails, and the list and
 * position go unused.
 */
package org.galtalin.cyber.game.core.presentation.header

import functions.AdapterDelegateCondition
import header.ErrorMessageEvent

class HeaderAdapterDelegateCondition : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {
    override fun invoke(first: Any?, second: List<*>, position: Int): Boolean {
        return first is ErrorMessageEvent
    }
}
