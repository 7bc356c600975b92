/*
 * Reports whether an adapter item is a SportCellItem, ignoring the list and position it was
 * passed.
 */
package org.galtalin.special_event.impl.venues.presentation.adapters

import delegates.AdapterDelegateCondition
import venueui.SportCellItem

internal class VenueAdapterDelegateCondition : AdapterDelegateCondition {
    override fun invoke(
        item: Any,
        items: MutableList<Any>,
        position: Int
    ): Boolean = item is SportCellItem
}
