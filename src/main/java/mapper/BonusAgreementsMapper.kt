package mapper

import datasource.BonusAgreementsResponse
import model.BonusAgreement
import model.BonusAgreements

/** The agreements, with the "no bonus" choice first when [withRefusal]; [selectedBonusId] is the user's choice. */
fun BonusAgreementsResponse.toBonusAgreements(withRefusal: Boolean, selectedBonusId: Int): BonusAgreements {
    val offered = bonuses.map { BonusAgreement(it.id, it.name.orEmpty(), it.description.orEmpty()) }
    val refusal = if (withRefusal) listOf(BonusAgreement(REFUSAL_BONUS_ID, "", "")) else emptyList()
    return BonusAgreements(refusal + offered, selectedBonusId)
}

const val REFUSAL_BONUS_ID = 0
