/*
 * Two thin use cases for self-exclusion: one loads the exclusion reasons, the other sends a
 * time-limit change; each only forwards its arguments to the injected suspend function.
 */
package org.galtalin.limits_africa.impl.domain.usecases

import selfexcludereason.ExclusionReason

class GetExclusionReasonsUseCase(private val reasons: suspend () -> List<ExclusionReason>) {
    suspend fun getExclusionReasons() = reasons()
}

class ChangeTimeLimitUseCase(private val change: suspend (value: Int, type: Int, reasonId: Int, measure: String) -> Unit) {
    suspend fun changeTimeLimit(limitValue: Int, timeLimitType: Int, exclusionReasonId: Int, timeLimitMeasureType: String) =
        change(limitValue, timeLimitType, exclusionReasonId, timeLimitMeasureType)
}
