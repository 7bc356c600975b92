/*
 * Binds call themes to checkable rows. Every position must pass CallThemeIsForViewType, the row
 * layout id serves as the view type and is what gets inflated, and each row reports clicks with
 * its own item.
 */
package org.galtalin.callback.impl.presentation.theme_selector.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import org.galtalin.callback.impl.presentation.theme_selector.adapter.holder.CallThemeInflater
import org.galtalin.callback.impl.presentation.theme_selector.adapter.holder.CallThemeIsForViewType
import resources.R
import tx0.CallThemeItem

/** The theme selector's rows: call themes, each checked when selected. */
class CallThemeAdapter(private val onClick: (CallThemeItem) -> Unit) : RecyclerView.Adapter<CallThemeAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val isForViewType = CallThemeIsForViewType()
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            /**
             * Every replacement redraws all rows, as no diffing is done.
             */
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int =
        if (isForViewType(items[position], items, position)) R.layout.item_call_theme else error("no row for ${items[position]}")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CallThemeInflater(parent).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as CallThemeItem
        holder.itemView.findViewById<CheckedTextView>(R.id.call_theme_title).apply {
            text = item.title
            isChecked = item.selected
        }
        // The listener is set again on each bind, so a recycled row reports the item it shows now.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size
}
