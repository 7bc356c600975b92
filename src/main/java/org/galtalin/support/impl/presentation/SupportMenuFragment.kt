/*
 * Builds the support menu's two buttons in code, and each one navigates to its screen through the
 * app router. The chat button's text is rewritten from the view model's new-messages count. The
 * view model gets the consultant chat scenario and the observed internet connection state from the
 * app component. SupportMenuScreen creates the fragment with no arguments.
 */
package org.galtalin.support.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.callback.impl.presentation.theme_selector.CallThemeSelectorScreen
import org.galtalin.client1.appComponent
import org.galtalin.consultantchat.presentation.chat.ConsultantChatScreen
import resources.R

/** The support menu: the consultant chat with its new-messages badge, and the callback request. */
class SupportMenuFragment : Fragment() {
    val viewModel: SupportMenuViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                SupportMenuViewModel(component.consultantChatScenario, component.internetConnectionProvider.observe())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val chat = Button(context).apply {
            id = R.id.support_chat
            // The app component is looked up again on each click rather than captured once.
            setOnClickListener { context.appComponent.router.navigateTo(ConsultantChatScreen) }
        }
        val callback = Button(context).apply {
            id = R.id.support_callback
            setText(R.string.support_callback)
            setOnClickListener { context.appComponent.router.navigateTo(CallThemeSelectorScreen) }
        }
        // This coroutine runs in the view's lifecycle scope, so it stops when the view is
        // destroyed and starts again with the next onCreateView.
        viewLifecycleOwner.lifecycleScope.launch {
            // The state flow gives its current value at once, 0 at the start, so the chat button
            // gets its text as soon as collection begins. A count of 3 is formatted into the
            // support_chat string's placeholder.
            viewModel.newMessagesCountFlow.collect { chat.text = getString(R.string.support_chat, it) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(chat)
            addView(callback)
        }
    }
}

object SupportMenuScreen : Screen {
    override fun createFragment() = SupportMenuFragment()
}
