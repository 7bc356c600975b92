/*
 * Suspending calls for limits, timeouts, exam answers and reality-check actions. Each call takes
 * the session token as its first argument.
 */
package org.galtalin.responsible_game.impl.data

import examdata.GamblingExamAnswerModel
import limits.LimitItem
import org.galtalin.responsible_game.impl.domain.models.*

interface ResponsibleGameApi {
    suspend fun getLimits(token: String): List<LimitModel>

    suspend fun setLimits(token: String, items: List<LimitItem>): SetLimitResult

    suspend fun limitAction(token: String, params: LimitActionParams)

    // Returns the resulting list of limits, which GetLimitsUseCase narrows to a single
    // LimitTypeEnum.
    suspend fun setTimeout(token: String, timeoutId: Int): List<LimitModel>

    suspend fun sendAnswers(token: String, answers: List<GamblingExamAnswerModel>): String

    suspend fun realityAction(token: String, action: RealityLimitActionEnum)
}
