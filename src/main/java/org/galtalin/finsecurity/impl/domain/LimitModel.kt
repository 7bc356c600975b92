/*
 * Domain types for betting limits. Each limit type belongs to a bet or loss group, and a model
 * pairs it with a state and an amount. FinSecurityApi declares calls that read limits, set one,
 * list the amounts for a type and send pings.
 */
package org.galtalin.finsecurity.impl.domain

enum class LimitType(val group: LimitGroupType) {
    BET_LIMIT_24(LimitGroupType.BET),
    BET_LIMIT_WEEK(LimitGroupType.BET),
    BET_LIMIT_MONTH(LimitGroupType.BET),
    LOSS_LIMIT_24(LimitGroupType.LOSS),
    LOSS_LIMIT_WEEK(LimitGroupType.LOSS),
    LOSS_LIMIT_MONTH(LimitGroupType.LOSS),
    ;

    enum class LimitGroupType { BET, LOSS }
}

enum class LimitState { ACTIVE, INACTIVE }

data class LimitModel(val type: LimitType, val limitState: LimitState, val amount: Int) {
    val limitType get() = type
}

data class LimitRequest(val limitType: LimitType, val amount: Int)

class LimitCurrency(val name: String, val symbol: String)

interface FinSecurityApi {
    suspend fun getLimits(token: String): List<LimitModel>
    suspend fun setLimit(token: String, request: LimitRequest)
    suspend fun getLimitAmounts(limitType: LimitType): List<Int>
    suspend fun sendPing(token: String)
}
