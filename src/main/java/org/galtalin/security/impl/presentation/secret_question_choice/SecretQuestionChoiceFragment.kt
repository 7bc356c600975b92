/*
 * Lists the filtered secret questions as labels. Tapping one saves it and, once saved, posts
 * SECRET_QUESTION_SAVED with an empty bundle and leaves the screen through the router.
 */
package org.galtalin.security.impl.presentation.secret_question_choice

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.ui_core.utils.*

const val SECRET_QUESTION_SAVED = "secret_question_saved"

object SecretQuestionChoiceScreen : Screen {
    override fun createFragment() = SecretQuestionChoiceFragment()
}

class SecretQuestionChoiceFragment : Fragment() {
    val viewModel: SecretQuestionChoiceViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.secretQuestionChoiceViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = column()
        // SecurityResults listens on the activity's manager, so the saved result reaches it when
        // this fragment's parent manager is that one.
        val router = requireContext().appComponent.router
        collectView(viewModel.stateHolder.b) { state ->
            list.removeAllViews()
            state.questionsList.forEach { question ->
                list.addView(label(question) { viewModel.onQuestionPicked(question) { parentFragmentManager.setFragmentResult(SECRET_QUESTION_SAVED, Bundle()); router.exit() } })
            }
        }
        return list
    }
}
