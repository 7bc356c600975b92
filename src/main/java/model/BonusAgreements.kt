package model

/** The bonuses that the user may choose from, and the one chosen ([selectedBonusId], 0 for none). */
data class BonusAgreements(val bonuses: List<BonusAgreement> = emptyList(), val selectedBonusId: Int = 0)

data class BonusAgreement(val id: Int, val title: String, val description: String)
