/*
 * Thin use cases, each wrapping one suspend function handed in at construction, so callers pass
 * items or ids but no token.
 */
package org.galtalin.responsible_game.impl.domain.usecase.limits

import limits.LimitItem
import org.galtalin.responsible_game.impl.domain.models.*

class SetLimitUseCase(private val setLimits: suspend (List<LimitItem>) -> SetLimitResult) {
    suspend operator fun invoke(items: List<LimitItem>) = setLimits(items)
}

class DepositLimitUseCase(private val limitAction: suspend (LimitActionParams) -> Unit) {
    suspend operator fun invoke(params: LimitActionParams) = limitAction(params)
}

/** Sets the timeout [id] and gives the limits of [type] then in force. */
class GetLimitsUseCase(private val setTimeout: suspend (Int) -> List<LimitModel>) {
    /**
     * Keeps only the limits whose limitType equals type. For example, if the returned list holds
     * TIMEOUT and DEPOSIT_LIMIT_DAY and type is TIMEOUT, only the TIMEOUT limit is left.
     */
    suspend fun getLimits(id: Int, type: LimitTypeEnum) = setTimeout(id).filter { it.limitType == type }
}
