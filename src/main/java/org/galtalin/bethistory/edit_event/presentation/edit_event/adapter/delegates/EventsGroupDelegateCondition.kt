/*
 * Accepts an adapter item only when it is an ErrorMessageEvent; the item list and position are
 * ignored.
 */
package org.galtalin.bethistory.edit_event.presentation.edit_event.adapter.delegates

import editeventui.ErrorMessageEvent

object EventsGroupDelegateCondition : (Any?, List<*>, Int) -> Boolean
{
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean
    {
        return item is ErrorMessageEvent
    }

}
