/*
 * Bonus agreement data: a local holder of the last agreements, a remote source that hands out the
 * API, the API's three suspend calls and their response shapes.
 */
package datasource

import model.BonusAgreements
import network.ServerResponse
import userbonus.SelectBonusRequest
import userbonus.SelectBonusResult

/** The bonus agreements last fetched. */
class BonusAgreementsLocalDataSource {
    var bonusAgreements = BonusAgreements()

    fun updateSelectedBonus(bonusId: Int) {
        // copy keeps every other field and replaces only selectedBonusId, so selecting 5 leaves
        // the rest as they were.
        bonusAgreements = bonusAgreements.copy(selectedBonusId = bonusId)
    }
}

class BonusAgreementsRemoteDataSource(private val api: BonusAgreementsApi) {
    /**
     * Returns the API given at construction.
     */
    fun service(): BonusAgreementsApi = api
}

/** The bonus agreements endpoints of the backend. */
interface BonusAgreementsApi {
    suspend fun getBonusAgreements(ref: Int, lang: String, ruleId: Int): ServerResponse<BonusAgreementsResponse>

    suspend fun getUserBonusInfo(token: String, lang: String): ServerResponse<UserBonusInfoResponse>

    suspend fun setSelectedBonus(token: String, ruleId: Int, request: SelectBonusRequest): SelectBonusResult
}

class BonusAgreementsResponse(val bonuses: List<BonusResponse>)

class BonusResponse(val id: Int, val name: String?, val description: String?)

class UserBonusInfoResponse(val id: Int, val bonusId: Int, val userId: Long, val isAccepted: Boolean)
