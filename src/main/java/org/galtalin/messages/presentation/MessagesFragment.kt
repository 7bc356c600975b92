/*
 * Shows messages in a view built in code: an unread-count line, a read-all button and one row per
 * message with a title and a delete button. A factory scoped to this fragment builds the view
 * model from the app component's messages repository. A coroutine tied to the view combines the
 * messages and unread-count flows and rebuilds every row on each emission. Clicks only call
 * view-model methods, and MessagesScreen lets the navigator create this fragment.
 */
package org.galtalin.messages.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import resources.R

class MessagesFragment : Fragment() {
    val viewModel: MessagesViewModel by viewModels {
        viewModelFactory { initializer { MessagesViewModel(requireContext().appComponent.messagesRepository) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val unread = TextView(context).apply { id = R.id.messages_unread }
        val readAll = Button(context).apply {
            id = R.id.messages_read_all
            setText(R.string.messages_read_all)
            setOnClickListener { viewModel.onReadAllClicked() }
        }
        val list = LinearLayout(context).apply {
            id = R.id.messages_list
            orientation = LinearLayout.VERTICAL
        }
        root.addView(unread)
        root.addView(readAll)
        root.addView(list)
        // The view lifecycle scope cancels this collection when the view is destroyed, so
        // destroyed views are not updated.
        viewLifecycleOwner.lifecycleScope.launch {
            // combine waits until both flows have emitted once, then fires when either one
            // changes.
            combine(viewModel.messages, viewModel.unreadCount) { messages, count -> messages to count }.collect { (messages, count) ->
                unread.text = getString(R.string.messages_unread, count)
                // Cleared first so that each emission replaces the rows instead of adding to them.
                list.removeAllViews()
                messages.forEach { message ->
                    val row = LinearLayout(context)
                    row.addView(TextView(context).apply {
                        // Unread rows get a dot prefix, e.g. an unread "Bonus" shows as "● Bonus".
                        text = if (message.read) message.title else "● ${message.title}"
                        setOnClickListener { viewModel.onMessageClicked(message) }
                    })
                    row.addView(Button(context).apply {
                        setText(R.string.messages_delete)
                        setOnClickListener { viewModel.onDeleteClicked(message) }
                    })
                    list.addView(row)
                }
            }
        }
        return root
    }
}

object MessagesScreen : Screen {
    override fun createFragment() = MessagesFragment()
}
