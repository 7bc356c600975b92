/*
 * A suspend repository for bonus agreements and the user's bonus info. setSelectedBonus has one
 * overload with a rule id and one without, matching the two agreements reads.
 */
package repository

import model.BonusAgreements
import userbonus.UserBonusInfo

interface BonusAgreementsRepository {
    suspend fun getBonusAgreements(bonusId: Int, ruleId: String, force: Boolean): BonusAgreements

    suspend fun getBonusAgreementsOld(bonusId: Int, force: Boolean): BonusAgreements

    suspend fun getUserBonusInfo(): UserBonusInfo

    suspend fun setSelectedBonus(bonusId: Int, ruleId: String): Boolean

    suspend fun setSelectedBonus(bonusId: Int): Boolean
}
