/*
 * Shows a classic popular-events list in a RecyclerView. The view model watches the connection
 * flow and, on each true value, loads top champs for live and then line, each group under its own
 * header, followed by the day expresses, and publishes the whole list at once. The fragment
 * collects that list into the adapter while its view lives. The adapter picks a delegate for each
 * row's view type and fills every row as a single TextView.
 */
package org.galtalin.feed.popularclassic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import m83.ChampHeaderItem
import m83.ChampItem
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.popularclassic.champs.delegates.champDelegateCondition
import org.galtalin.feed.popularclassic.champs.delegates.champDelegateInflater
import org.galtalin.feed.popularclassic.champs.delegates.champHeaderDelegateCondition
import org.galtalin.feed.popularclassic.champs.delegates.champHeaderDelegateInflater
import org.galtalin.feed.popularclassic.dayexpress.delegates.popularClassicExpressHeaderDelegateCondition
import org.galtalin.feed.popularclassic.dayexpress.delegates.popularClassicExpressHeaderDelegateInflater
import p83.ExpressHeaderItem

object PopularClassicScreen : Screen {
    override fun createFragment() = PopularClassicFragment()
}

/** The classic popular list: the top champs under their headers, then the day expresses; loaded on each connection. */
class PopularClassicViewModel(private val api: FeedApi, connection: Flow<Boolean>) : ViewModel() {
    val items = MutableStateFlow(emptyList<Any>())

    init {
        viewModelScope.launch {
            // A false value is dropped, so losing the connection keeps the last list; each
            // reconnection triggers a full reload, and the loads run one after another because
            // collect handles one value at a time.
            connection.filter { it }.collect {
                // A failure in any of the three requests is swallowed and items keeps its previous
                // value, so a partial list is never published.
                runCatching {
                    // live = true comes first, so the list reads: Live header, live champs, Line
                    // header, line champs, then expresses; e.g. 2 live champs, 3 line champs and 1
                    // express give 1+2+1+3+1 = 8 items.
                    listOf(true, false).flatMap { live ->
                        listOf(ChampHeaderItem(if (live) "Live" else "Line")) + api.topChamps(live).map { ChampItem(it.id, it.name) }
                    } + api.dayExpress(false).map { ExpressHeaderItem(it.id, it.coef, it.events) }
                }.onSuccess { items.value = it }
            }
        }
    }
}

class PopularClassicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Order matters: getItemViewType returns the index of the first condition that accepts an
     * item, and onCreateViewHolder uses that same index to pick the inflater.
     */
    private val delegates = listOf(
        champDelegateCondition to champDelegateInflater,
        champHeaderDelegateCondition to champHeaderDelegateInflater,
        popularClassicExpressHeaderDelegateCondition to popularClassicExpressHeaderDelegateInflater,
    )
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            // The view model always replaces the list whole, so every assignment redraws all rows
            // without diffing.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The view type is the delegate's position in delegates, so every item shown has to satisfy
     * one of the three conditions.
     */
    override fun getItemViewType(position: Int) = delegates.indexOfFirst { (condition, _) -> condition(items[position], items, position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(delegates[viewType].second(parent).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = when (val item = items[position]) {
            is ChampHeaderItem -> item.title.uppercase()
            is ChampItem -> item.name
            is ExpressHeaderItem -> "Express × ${item.coef}: ${item.events.joinToString()}"
            else -> ""
        }
    }
}

class PopularClassicFragment : Fragment() {
    /**
     * The factory reads the API and the connection flow from the app component on first access, so
     * viewModel must not be read before the fragment is attached to a context.
     */
    val viewModel: PopularClassicViewModel by viewModels {
        viewModelFactory { initializer { PopularClassicViewModel(requireContext().appComponent.feedModule.api, requireContext().appComponent.internetConnectionProvider.observe()) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = PopularClassicAdapter()
        // Collection is tied to the view's lifecycle, so it stops in onDestroyView and a new
        // adapter is filled when the view is recreated; the state flow hands over its current list
        // at once.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.items.collect { adapter.items = it } }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }
}
