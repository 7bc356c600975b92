/*
 * Shows an edited bet as a list of two rows: a title row and a row with the bet's event lines,
 * both read from the arguments. Two adapter delegates, each with its own condition and inflater,
 * pick the row by item type and draw it into a text view.
 */
package org.galtalin.bethistory.edit_event.presentation.edit_event

import android.os.Bundle
import android.view.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.*
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import editeventui.ConnectionErrorEvent
import editeventui.ErrorMessageEvent
import navigation.Screen
import org.galtalin.bethistory.edit_event.presentation.edit_event.adapter.delegates.*
import org.galtalin.statistic.lineup.presentation.adapters.TextViewBinding

class EditEventFragment : Fragment() {
    val adapter = ListDelegationAdapter<List<Any?>>(
        adapterDelegateViewBinding<ConnectionErrorEvent, Any?, TextViewBinding>(
            TextViewBinding::inflate, ExpandableHeaderDelegateCondition, ExpandableHeaderDelegateInflater,
        ) { bind { binding.view.text = item.title } },
        adapterDelegateViewBinding<ErrorMessageEvent, Any?, TextViewBinding>(
            TextViewBinding::inflate, EventsGroupDelegateCondition, EventsGroupDelegateInflater,
        ) { bind { binding.view.text = item.events.joinToString("\n") } },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Missing arguments give an empty title and no event lines.
        adapter.items = listOf(ConnectionErrorEvent(args.getString(TITLE).orEmpty()), ErrorMessageEvent(args.getStringArrayList(EVENTS).orEmpty()))
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, adapter means the RecyclerView's own property, so the label names the
            // fragment's adapter.
            adapter = this@EditEventFragment.adapter
        }
    }

    companion object {
        const val TITLE = "TITLE"
        const val EVENTS = "EVENTS"
    }
}

data class EditEventScreen(val title: String, val events: List<String>) : Screen {
    /**
     * The events are copied into an ArrayList so the fragment can read them back with
     * getStringArrayList.
     */
    override fun createFragment() = EditEventFragment().apply { arguments = bundleOf(EditEventFragment.TITLE to title, EditEventFragment.EVENTS to ArrayList(events)) }
}
