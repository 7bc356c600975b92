/*
 * Accepts an adapter item only when it is a ConnectionErrorEvent; the item list and position are
 * ignored.
 */
package org.galtalin.bethistory.edit_event.presentation.edit_event.adapter.delegates

import editeventui.ConnectionErrorEvent

object ExpandableHeaderDelegateCondition : (Any?, List<*>, Int) -> Boolean
{
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean
    {
        return item is ConnectionErrorEvent
    }

}
