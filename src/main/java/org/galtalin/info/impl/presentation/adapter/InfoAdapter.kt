/*
 * Binds the info sections to rows, using one layout for the whole list chosen by the grid flag;
 * each row shows its section's title and reports taps through onClick.
 */
package org.galtalin.info.impl.presentation.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.galtalin.info.api.models.InfoTypeModel
import resources.R

/** The info sections as grid cards or list rows. */
class InfoAdapter(
    private val items: List<InfoTypeModel>,
    private val grid: Boolean,
    private val onClick: (InfoTypeModel) -> Unit,
) : RecyclerView.Adapter<InfoAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The layout id itself serves as the view type, so onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int) = if (grid) R.layout.item_info_grid else R.layout.item_info_list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = if (viewType == R.layout.item_info_grid) InfoGridInflater(parent) else InfoListInflater(parent)
        return Holder(inflater.inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).setText(item.titleRes())
        // The listener is set again on every bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size
}

/**
 * Exhaustive mapping: a new InfoTypeModel entry compiles only once it gets a title here.
 */
fun InfoTypeModel.titleRes(): Int = when (this) {
    InfoTypeModel.INFO_DEFAULT -> R.string.info_rules
    InfoTypeModel.INFO_APPLICATION_FOR_PAYOUT -> R.string.info_application_for_payout
}
