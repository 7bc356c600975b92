/*
 * Shows search rows as plain text items, picking each row's type by the first delegate whose
 * condition matches it. The view type is that delegate's index in the list, so onCreateViewHolder
 * and onBindViewHolder use it to pick the inflater and the text function.
 */
package org.galtalin.search.impl.presentation.sport.delegates

import adapterdelegates.AdapterDelegateCondition
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.galtalin.search.impl.data.SearchGame
import searchitems.HeaderItem
import viewinflater.ViewGroupInflater

class SearchResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * on decides whether an item fits, inflater supplies the LayoutInflater for a parent, and text
     * turns the item into the row's string.
     */
    private class Delegate(val on: AdapterDelegateCondition, val inflater: (ViewGroup) -> LayoutInflater, val text: (Any) -> String)

    /**
     * Order matters: the first matching condition wins, so an item matched by two delegates gets
     * the earlier one.
     */
    private val delegates = listOf(
        Delegate(SearchEventsEmptyCardPredicate(), SearchEventsEmptyCardInflater) { "Nothing found" },
        Delegate(SearchEventsFrequentlyHeaderPredicate(), SearchEventsFrequentlyHeaderInflater) { "Frequently searched" },
        Delegate(SearchEventsHeaderPredicate(), SearchEventsHeaderInflater) { (it as HeaderItem).title },
        Delegate({ item, _, _ -> item is SearchGame }, ViewGroupInflater::layoutInflater) { (it as SearchGame).name },
    )

    var items: List<Any> = emptyList()
        set(value) {
            field = value
            // Each new list redraws every row, with no diffing.
            notifyDataSetChanged()
        }

    /**
     * Every item must match some delegate, since the returned index is used to look up delegates.
     */
    override fun getItemViewType(position: Int) = delegates.indexOfFirst { it.on(items[position], items, position) }

    /**
     * Every row inflates the platform simple_list_item_1 layout, whose root is a TextView;
     * onBindViewHolder relies on that cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(delegates[viewType].inflater(parent).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = delegates[holder.itemViewType].text(items[position])
    }

    override fun getItemCount() = items.size
}
