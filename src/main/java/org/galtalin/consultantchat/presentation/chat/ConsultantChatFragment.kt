/*
 * Shows the chat as a vertical list of labels, rebuilt on every messages emission. Below it are an
 * input whose first typed character reports typing, send and attach labels, and an error label.
 * The attach dialog runs as a child fragment, and its result returns through the child fragment
 * manager's result listener, which passes it to the view model's attach.
 */
package org.galtalin.consultantchat.presentation.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.consultantchat.presentation.dialogs.file.ConsultantBottomFileDialog
import org.galtalin.consultantchat.presentation.dialogs.file.model.FileBottomDialogResult
import org.galtalin.ui_core.utils.collectView
import org.galtalin.ui_core.utils.column
import org.galtalin.ui_core.utils.label
import resources.R

/** The consultant chat: the conversation, an input with send and attach, attachments that download on a tap. */
class ConsultantChatFragment : Fragment() {
    /**
     * The view model is built from the app component's chat repository and survives configuration
     * changes.
     */
    val viewModel: ConsultantChatViewModel by viewModels {
        viewModelFactory { initializer { ConsultantChatViewModel(requireContext().appComponent.consultantChatRepository) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener exists before the child dialog can deliver a
        // result; the request and result keys must match those the dialog sets.
        childFragmentManager.setFragmentResultListener("FILE_DIALOG_RESULT_REQUEST_KEY", this) { _, result ->
            @Suppress("DEPRECATION")
            viewModel.attach(result.getSerializable("FILE_DIALOG_RESULT_RESULT_KEY") as FileBottomDialogResult)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val input = EditText(requireContext()).apply {
            setHint(R.string.chat_input)
            // Reports only when the length becomes exactly 1, so typing "hi" reports once, and
            // clearing and typing again reports again.
            doAfterTextChanged { if (it?.length == 1) viewModel.onTyping() }
        }
        val error = label()
        // Every emission clears the list and adds one label per message, oldest first.
        collectView(viewModel.messages) { messages ->
            list.removeAllViews()
            messages.forEach { message ->
                val author = getString(if (message.operator) R.string.chat_operator else R.string.chat_you)
                // An attachment shows its file name in place of its text; a tap on any label goes
                // to open, which ignores messages without a media id.
                val text = message.fileName?.let { getString(R.string.chat_attachment, it) } ?: message.text
                list.addView(label("$author: $text") { viewModel.open(message) })
            }
        }
        // A null code clears the error text.
        collectView(viewModel.errorCode) { code -> error.text = code?.let { getString(R.string.chat_error, it) }.orEmpty() }
        return column(
            list,
            input,
            label(getString(R.string.chat_send)) {
                // Blank input is not sent, but the field is cleared either way.
                input.text.toString().takeIf { it.isNotBlank() }?.let(viewModel::send)
                input.text.clear()
            },
            label(getString(R.string.chat_attach)) { ConsultantBottomFileDialog().show(childFragmentManager, null) },
            error,
        )
    }
}

/**
 * The navigation screen that opens a new chat fragment.
 */
object ConsultantChatScreen : Screen {
    override fun createFragment() = ConsultantChatFragment()
}
