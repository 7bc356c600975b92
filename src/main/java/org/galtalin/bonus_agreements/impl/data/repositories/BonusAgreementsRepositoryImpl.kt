/*
 * Fetches bonus agreements and the user's bonus info through the remote data source, and keeps the
 * last loaded agreements in the local data source. Both agreement loads write their mapped result
 * into the cache, while getBonusAgreementsOld first returns the cached value when it holds any
 * bonuses. The two selection calls update the cached selected bonus only after the remote call
 * reports success, so a failed request leaves the cache unchanged. The older overloads take the
 * country id from the user profile where the newer ones take the given rule id.
 */
package org.galtalin.bonus_agreements.impl.data.repositories

import datasource.BonusAgreementsLocalDataSource
import datasource.BonusAgreementsRemoteDataSource
import mapper.toBonusAgreements
import model.BonusAgreements
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase
import repository.BonusAgreementsRepository
import settings.SettingsProvider
import token.UserTokenProvider
import userbonus.SelectBonusRequest
import userbonus.UserBonusInfo
import utils.toIntSafe

class BonusAgreementsRepositoryImpl(
    val onexUserUseCase: GetProfileUseCase,
    val settingsProvider: SettingsProvider,
    val tokenProvider: UserTokenProvider,
    val apiServiceProvider: BonusAgreementsRemoteDataSource,
    val bonusCache: BonusAgreementsLocalDataSource
) : BonusAgreementsRepository {
    /**
     * Always goes to the network and ignores the cache, then overwrites the cache with the mapped
     * result.
     */
    override suspend fun getBonusAgreements(bonusId: Int, ruleId: String, force: Boolean): BonusAgreements {
        return apiServiceProvider.service()
            .getBonusAgreements(152, settingsProvider.getLanguage(), ruleId.toIntSafe())
            .extractValue()
            .toBonusAgreements(force, bonusId)
            .also { bonusCache.bonusAgreements = it }
    }

    override suspend fun getBonusAgreementsOld(bonusId: Int, force: Boolean): BonusAgreements {
        // A non-empty cache is returned whatever force is, so force only affects the mapping of a
        // fresh load.
        if (bonusCache.bonusAgreements.bonuses.isNotEmpty()) return bonusCache.bonusAgreements.also { return it }

        return apiServiceProvider.service()
            .getBonusAgreements(152, settingsProvider.getLanguage(), onexUserUseCase(true).countryId.toIntSafe())
            .extractValue()
            .run { toBonusAgreements(force, bonusId) }
            .also { bonusCache.bonusAgreements = it }
    }

    override suspend fun getUserBonusInfo(): UserBonusInfo {
        return apiServiceProvider.service()
            .getUserBonusInfo(tokenProvider.getToken(), settingsProvider.getLanguage())
            .extractValue()
            .run {
                UserBonusInfo(
                    id,
                    bonusId,
                    userId,
                    isAccepted
                )
            }
    }

    override suspend fun setSelectedBonus(bonusId: Int, ruleId: String): Boolean {
        return apiServiceProvider.service().setSelectedBonus(
            tokenProvider.getToken(),
            ruleId.toIntSafe(),
            SelectBonusRequest(bonusId),
        )
            .isSuccessful()
            .also {
                // The cache changes only when the server confirms the selection.
                if (it) bonusCache.updateSelectedBonus(bonusId)
            }
    }

    override suspend fun setSelectedBonus(bonusId: Int): Boolean {
        return apiServiceProvider.service().setSelectedBonus(
            tokenProvider.getToken(),
            onexUserUseCase(true).countryId.toIntSafe(),
            SelectBonusRequest(bonusId),
        )
            .isSuccessful()
            .also {
                if (it) bonusCache.updateSelectedBonus(bonusId)
            }
    }
}
