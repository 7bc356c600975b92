// Stand-in for the betting platform's bonus agreements endpoints: the bonuses offered per rule
// (the user's country) and language, and each user's chosen bonus, which a selection records.
package stubs.bonus_agreements

import datasource.BonusAgreementsApi
import datasource.BonusAgreementsResponse
import datasource.BonusResponse
import datasource.UserBonusInfoResponse
import network.ServerResponse
import onexuserstub.SessionBackendStub
import org.galtalin.onexcore.data.errors.ErrorsCode
import userbonus.SelectBonusRequest
import userbonus.SelectBonusResult

class BonusAgreementsBackendStub(private val sessions: SessionBackendStub) : BonusAgreementsApi {
    /** Bonuses by rule id (country): id to (name, description). */
    val bonuses = mutableMapOf(
        1 to mapOf(1 to ("Sport welcome" to "100% on the first deposit"), 2 to ("Casino welcome" to "200 free spins")),
        3 to mapOf(3 to ("Sport welcome" to "50% on the first deposit")),
    )

    /** The bonus chosen, by user id. */
    val chosen = mutableMapOf<Long, Int>()

    override suspend fun getBonusAgreements(ref: Int, lang: String, ruleId: Int): ServerResponse<BonusAgreementsResponse> =
        ServerResponse(BonusAgreementsResponse(bonuses[ruleId].orEmpty().map { (id, text) -> BonusResponse(id, text.first, text.second) }))

    override suspend fun getUserBonusInfo(token: String, lang: String): ServerResponse<UserBonusInfoResponse> {
        val userId = sessions.userIdOf(token)
            ?: return ServerResponse(error = "Unauthorized", errorCode = ErrorsCode.TokenExpiredError.errorCode, httpCode = 401)
        val bonusId = chosen[userId] ?: 0
        return ServerResponse(UserBonusInfoResponse(userId.toInt(), bonusId, userId, bonusId != 0))
    }

    override suspend fun setSelectedBonus(token: String, ruleId: Int, request: SelectBonusRequest): SelectBonusResult {
        val userId = sessions.userIdOf(token) ?: return SelectBonusResult(false)
        val offered = request.bonusId == 0 || bonuses[ruleId].orEmpty().containsKey(request.bonusId)
        if (offered) chosen[userId] = request.bonusId
        return SelectBonusResult(offered)
    }
}
