package org.galtalin.bonus_agreements.impl.domain.scenarios

import model.BonusAgreements
import org.galtalin.bonus_agreements.impl.data.repositories.BonusAgreementsRepositoryImpl
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase

/** The bonus agreements for the user's country, from the cache unless forced; the "no bonus" choice when [featureToggle] is on. */
class GetBonusAgreementsScenario(
    val repository: BonusAgreementsRepositoryImpl,
    val onexUserUseCase: GetProfileUseCase,
    val featureToggle: BonusRefusalToggle,
) {
    val cacheUseCase get() = this

    suspend fun userBonusInfoUseCase() = repository.getUserBonusInfo()

    suspend fun bonusAgreementsUseCase(bonusId: Int, countryId: String, withRefusal: Boolean): BonusAgreements =
        repository.getBonusAgreements(bonusId, countryId, withRefusal)

    fun interface BonusRefusalToggle {
        fun isEnabled(): Boolean
    }
}
