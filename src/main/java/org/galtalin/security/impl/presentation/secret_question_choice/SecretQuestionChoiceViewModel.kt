/*
 * Keeps the question list state and saves a picked question. The questions stream is subscribed
 * once at creation through subscribeQuestionsStream.
 */
package org.galtalin.security.impl.presentation.secret_question_choice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SecretQuestionChoiceViewModel(
    val getFilteredQuestionsUseCase: () -> Flow<List<String>>,
    private val saveQuestion: suspend (String) -> Unit,
) : ViewModel() {
    data class State(val questionsList: ImmutableList<String> = persistentListOf())

    class StateHolder {
        val b = MutableStateFlow(State())
    }

    val stateHolder = StateHolder()

    init {
        subscribeQuestionsStream()
    }

    fun onQuestionPicked(question: String, onSaved: () -> Unit) {
        // onSaved runs only after a successful save; a failed save calls nothing, so the screen
        // stays open.
        viewModelScope.launch { runCatching { saveQuestion(question) }.onSuccess { onSaved() } }
    }
}
