/*
 * Modal dialog shown when the session ends, with a message and two buttons. Taps go to the view
 * model as actions; its answers come back as side effects, collected with the STARTED lifecycle
 * state and passed to handleSideEffect.
 */
package org.galtalin.lock.impl.presentation.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.galtalin.client1.appComponent
import org.galtalin.lock.impl.presentation.model.EndSessionAction
import org.galtalin.lock.impl.presentation.model.EndSessionScreenParams
import org.galtalin.lock.impl.presentation.model.EndSessionSideEffect
import resources.R

class EndSessionDialog : DialogFragment() {
    /**
     * The view model is built on first access from the fullLogout argument, which newInstance
     * always sets.
     */
    val viewModel: EndSessionDialogViewModel by viewModels {
        viewModelFactory {
            initializer { requireContext().appComponent.endSessionViewModel(EndSessionScreenParams(requireArguments().getBoolean("fullLogout"))) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close it, so the user has to pick one of the
        // buttons.
        isCancelable = false
        collectSideEffect(viewModel, this, Lifecycle.State.STARTED, mutableStateOf<(EndSessionSideEffect) -> Unit>({ handleSideEffect(it) }))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each button only forwards its action; what happens next depends on the side effect the
        // view model posts.
        fun button(text: Int, action: EndSessionAction) = Button(requireContext()).apply {
            setText(text)
            setOnClickListener { viewModel.onAction(action) }
        }
        val buttons = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(button(R.string.end_session_sign_in, EndSessionAction.SignInClicked))
            addView(button(R.string.end_session_close, EndSessionAction.CloseClicked))
        }
        return AlertDialog.Builder(requireContext()).setMessage(R.string.end_session_message).setView(buttons).create()
    }

    companion object {
        fun newInstance(fullLogout: Boolean) = EndSessionDialog().apply { arguments = Bundle().apply { putBoolean("fullLogout", fullLogout) } }
    }
}
