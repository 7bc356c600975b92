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

/** A bet or loss limit of the user; [amount] 0 is no limit. */
data class LimitModel(val type: LimitType, val limitState: LimitState, val amount: Int) {
    val limitType get() = type
}

data class LimitRequest(val limitType: LimitType, val amount: Int)

/** A currency as the limit screens show it: its code and its symbol. */
class LimitCurrency(val name: String, val symbol: String)

/** The backend's limit and ping endpoints ([token]: the user's session). */
interface FinSecurityApi {
    suspend fun getLimits(token: String): List<LimitModel>
    suspend fun setLimit(token: String, request: LimitRequest)
    suspend fun getLimitAmounts(limitType: LimitType): List<Int>
    suspend fun sendPing(token: String)
}
