/*
 * Sends the user's exam answers through the use case's repository and shows the returned message
 * as the exam result.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam

import examdata.GamblingExamAnswerModel
import examui.GamblingExamAnswerUiModel

import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.models.GamblingExamAnswerUiEnum

internal suspend fun GamblingExamViewModel.sendAnswers() {
    // Only Answer entries are sent, so other items in the list are skipped; an answer counts as
    // positive only when marked ANSWER_POSITIVE.
    val result = sendAnswersUseCase.repository.sendAnswers(
        answers = answersState.value.filterIsInstance<GamblingExamAnswerUiModel.Answer>().map { answer ->
            GamblingExamAnswerModel(
                id = answer.id,
                isPositive = answer.answerUiEnum == GamblingExamAnswerUiEnum.ANSWER_POSITIVE
            )
        }
    )

    val resultUi = GamblingExamResult(result.message)
    showResult(resultUi)
}
