/*
 * Holds and shows a yes-or-no questionnaire. GamblingExamViewModel seeds one answer per store
 * question, toggles answers by id and calls sendAnswers from viewModelScope, while
 * GamblingExamFragment renders its flows and wires the clicks. Answers live in answersState, send
 * failures become GamblingExamEvent messages on eventFlow, and showResult puts a message in
 * result. The fragment redraws every answer row on each answersState emission and writes both
 * events and results to one label, so whichever arrives last is shown.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import examdata.GamblingExamAnswerModel
import examui.GamblingExamAnswerUiModel.Answer
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.client1.di.viewModelOf
import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.models.GamblingExamAnswerUiEnum.*
import org.galtalin.ui_core.utils.*

data class GamblingExamEvent(val message: String)

data class GamblingExamResult(val message: String)

class GamblingExamViewModel(store: gamblingexam.GamblingExamStore, val sendAnswersUseCase: SendAnswersUseCase) : ViewModel() {
    class SendAnswersUseCase(val repository: Repository)

    // Wraps the String that send returns in Result; if send throws, the exception propagates to
    // the caller.
    class Repository(private val send: suspend (List<GamblingExamAnswerModel>) -> String) {
        data class Result(val message: String)

        suspend fun sendAnswers(answers: List<GamblingExamAnswerModel>) = Result(send(answers))
    }

    // replay = 1 makes a view that starts collecting later receive the last event again.
    val eventFlow = MutableSharedFlow<GamblingExamEvent>(replay = 1)
    // Every question starts as ANSWER_NEGATIVE, which the fragment shows as No.
    val answersState = MutableStateFlow(store.questions.map { Answer(it.id, it.text, ANSWER_NEGATIVE) })
    val result = MutableStateFlow(GamblingExamResult(""))

    fun showResult(result: GamblingExamResult) {
        this.result.value = result
    }

    // Flips every answer with this id. An unknown id leaves an equal list, which the StateFlow
    // does not emit again.
    fun onAnswerClicked(id: Int) = answersState.update { answers ->
        answers.map { if (it.id != id) it else it.copy(answerUiEnum = if (it.answerUiEnum == ANSWER_POSITIVE) ANSWER_NEGATIVE else ANSWER_POSITIVE) }
    }

    fun onSendClicked() = viewModelScope.launch {
        // A failure with no message becomes an event with empty text.
        runCatching { sendAnswers() }.onFailure { emitEventDialogMessage(GamblingExamEvent(it.message.orEmpty())) }
    }
}

class GamblingExamFragment : Fragment() {
    val viewModel by viewModelOf { gamblingExamViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val answers = column()
        val message = label()
        collectView(viewModel.answersState) { list ->
            answers.removeAllViews()
            // The rows are rebuilt from scratch on each emission, and clicking a row toggles that
            // answer.
            list.forEach { answers.addView(label("${it.text}: ${if (it.answerUiEnum == ANSWER_POSITIVE) "Yes" else "No"}") { viewModel.onAnswerClicked(it.id) }) }
        }
        collectView(viewModel.result) { message.text = it.message }
        collectView(viewModel.eventFlow) { message.text = it.message }
        return column(answers, label("Send") { viewModel.onSendClicked() }, message)
    }
}
