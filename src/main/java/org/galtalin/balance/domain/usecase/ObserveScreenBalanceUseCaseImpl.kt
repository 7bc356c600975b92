/*
 * Maps each new balances list to the screen's balance. mapNotNull drops lists with neither a match
 * nor a primary balance, and distinctUntilChanged holds back an equal model.
 */
package org.galtalin.balance.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.onexcore.data.configs.TypeAccount

/** The balance chosen for a screen, else the primary one, as the stored balances change. */
class ObserveScreenBalanceUseCaseImpl(private val repository: BalanceRepositoryImpl) {
    /**
     * The screen's id is read again for each list, so a choice made later takes effect with the
     * next list, not at once.
     */
    operator fun invoke(type: BalanceScreenType): Flow<BalanceModel> =
        repository.balancesFlow.mapNotNull { balances ->
            balances.firstOrNull { it.id == repository.screenBalanceId(type) }
                ?: balances.firstOrNull { it.typeAccount == TypeAccount.PRIMARY }
        }.distinctUntilChanged()
}
