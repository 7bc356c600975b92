/*
 * Builds the coefficient type settings screen in code: a label above a RecyclerView of checkable
 * rows. The fragment creates its view model with the prefs repository and all EnCoefView entries,
 * then collects the view model's state. ContentState items go to the adapter and EmptyState text
 * goes to the label. A row tap goes straight to the view model's onTypeClick, which saves the
 * choice through the repository.
 */
package org.galtalin.coef_type.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coeftype.CoefTypeSettingsItem
import navigation.Screen
import org.galtalin.betting.core.presentation.collect
import org.galtalin.betting.core.presentation.column
import org.galtalin.betting.core.presentation.label
import org.galtalin.client1.appComponent
import org.galtalin.coef_type.api.domain.models.EnCoefView
import org.galtalin.coef_type.impl.presentation.adapter.SettingsCoefTypeAdapterDelegateCondition
import org.galtalin.coef_type.impl.presentation.adapter.SettingsCoefTypeInflater
import resources.R

object CoefTypeSettingsScreen : Screen {
    override fun createFragment() = CoefTypeSettingsFragment()
}

class CoefTypeSettingsAdapter(private val onClick: (CoefTypeSettingsItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Decides for each position whether its item is a coefficient type row. The answer becomes the
     * view type: 1 for a match, 0 otherwise.
     */
    private val isCoefType = SettingsCoefTypeAdapterDelegateCondition()
    var items: List<Any?> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws the whole list, with no diffing.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (isCoefType(items[position], items, position)) 1 else 0

    /**
     * Both view types inflate the same item_coef_type layout, whose root must be a CheckedTextView
     * for the cast in binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(SettingsCoefTypeInflater(parent).inflate(R.layout.item_coef_type, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items that aren't a CoefTypeSettingsItem keep their freshly inflated view unbound.
        val item = items[position] as? CoefTypeSettingsItem ?: return
        (holder.itemView as CheckedTextView).apply {
            text = item.title
            isChecked = item.selected
            // The listener is set again on each bind, so a recycled row reports the item it shows
            // now.
            setOnClickListener { onClick(item) }
        }
    }
}

class CoefTypeSettingsFragment : Fragment() {
    /**
     * The factory reaches the app component through requireContext, so viewModel must not be read
     * before the fragment is attached.
     */
    val viewModel: CoefTypeSettingsViewModel by viewModels {
        viewModelFactory { initializer { CoefTypeSettingsViewModel(requireContext().appComponent.bettingModule.coefViewPrefsRepository, EnCoefView.entries) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val adapter = CoefTypeSettingsAdapter(viewModel::onTypeClick)
        val list = RecyclerView(context).apply {
            // With an id, the framework can save and restore the list's view state, such as its
            // scroll position.
            id = R.id.coef_type_list
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val empty = context.label(R.id.coef_type_empty)
        // Each state fills exactly one of the two views. ContentState supplies the items and an
        // empty label text; EmptyState gives an empty list and its message string.
        collect(viewModel.state) { state ->
            adapter.items = (state as? ContentState)?.items.orEmpty()
            empty.text = (state as? EmptyState)?.let { getString(it.emptyState) }.orEmpty()
        }
        return context.column(empty, list)
    }
}
