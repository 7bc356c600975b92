/*
 * Lets GetBonusAgreementsScenario be called as a function. It returns the repository's cached
 * agreements when they hold bonuses and no reload is forced. Otherwise it loads the profile and
 * the user bonus info together and passes their ids to the agreements use case.
 */
package org.galtalin.bonus_agreements.impl.domain.scenarios

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import model.BonusAgreements
import org.galtalin.bonus_agreements.impl.data.repositories.BonusAgreementsRepositoryImpl

suspend operator fun GetBonusAgreementsScenario.invoke(force: Boolean): BonusAgreements = coroutineScope {
    // Cached agreements are returned unless a reload is forced
    val cached = (cacheUseCase.repository as BonusAgreementsRepositoryImpl).bonusCache.bonusAgreements
    if (cached.bonuses.isNotEmpty() && !force) {
        cached
    } else {
        val bonusAgreementDefaultFeature = featureToggle.isEnabled()

        // Both loads run at once, and the two awaits finish only when both have completed.
        val profileDeferred = async { onexUserUseCase(force) }
        val userBonusInfoDeferred = async { userBonusInfoUseCase() }

        val profile = profileDeferred.await()
        val userBonusInfo = userBonusInfoDeferred.await()

        bonusAgreementsUseCase(
            userBonusInfo.bonusId,
            profile.countryId,
            bonusAgreementDefaultFeature,
        )
    }
}
