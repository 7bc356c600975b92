/*
 * Keeps the question-choice state's list in step with the filtered-questions flow, collecting it
 * for as long as the view model's scope lives.
 */
package org.galtalin.security.impl.presentation.secret_question_choice

import androidx.lifecycle.viewModelScope
import collections.toImmutableList
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * distinctUntilChanged drops a repeated equal list, so the state is copied only when the questions
 * change.
 */
internal fun SecretQuestionChoiceViewModel.subscribeQuestionsStream() {
    /*updating state with the received questions list*/
    getFilteredQuestionsUseCase()
        .distinctUntilChanged()
        .onEach { list -> stateHolder.b.update { oldState -> oldState.copy(questionsList = list.toImmutableList()) } }
        .launchIn(viewModelScope)
}
