/*
 * A sealed UI model of an exam answer; Answer, its only case, adds text and a display enum.
 */
package examui

import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.models.GamblingExamAnswerUiEnum

sealed interface GamblingExamAnswerUiModel {
    data class Answer(val id: Int, val text: String, val answerUiEnum: GamblingExamAnswerUiEnum) : GamblingExamAnswerUiModel
}
