/*
 * Lists the venue's sport cells as one-line text rows, and the whole list is redrawn whenever a
 * new items list is assigned.
 */
package org.galtalin.special_event.impl.venues.presentation.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import venueui.SportCellItem

/** The special event's venues: a row for each sport held there. */
class VenuesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<Any> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * There is only one view type: each item must satisfy the delegate condition, and any item
     * that does not throws IllegalStateException during layout.
     */
    override fun getItemViewType(position: Int) = if (VenueAdapterDelegateCondition()(items[position], items, position)) 0 else error("no delegate")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(VenueAdapterDelegateInflater(parent).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    /**
     * Every item is cast to SportCellItem here, so the list must hold only such items.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = (items[position] as SportCellItem).name
    }
}
