package org.galtalin.security.impl.presentation.secret_question_choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent

const val SECRET_QUESTION_SAVED = "secret_question_saved"

object SecretQuestionChoiceScreen : Screen {
    override fun createFragment() = SecretQuestionChoiceFragment()
}

class SecretQuestionChoiceFragment : Fragment() {
    val viewModel: SecretQuestionChoiceViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.secretQuestionChoiceViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val router = requireContext().appComponent.router
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateHolder.b.collect { state ->
                list.removeAllViews()
                state.questionsList.forEach { question ->
                    list.addView(TextView(context).apply {
                        text = question
                        setOnClickListener { viewModel.onQuestionPicked(question) { parentFragmentManager.setFragmentResult(SECRET_QUESTION_SAVED, Bundle()); router.exit() } }
                    })
                }
            }
        }
        return list
    }
}
