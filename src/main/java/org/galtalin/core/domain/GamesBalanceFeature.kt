/*
 * Wraps the balance repository for the game panels: it reads the balances, picks the one chosen
 * for a screen and saves money changes. Reads go through balances(), which uses the cached list
 * and refreshes only when that list is empty. The many accessor methods return either this object
 * or references to getBalance and update, so callers that expect separate use cases all reach the
 * same operations.
 */
package org.galtalin.core.domain

import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.onexcore.data.configs.TypeAccount

/** The balance feature as the game panels use it: the user's balances and the one chosen per screen. */
class GamesBalanceFeature(private val repository: BalanceRepositoryImpl) {
    val component: GamesBalanceFeature get() = this
    val api: GamesBalanceFeature get() = this

    fun isEnabled(): Boolean = repository.balancesFlow.value.isNotEmpty()

    private suspend fun balances(): List<BalanceModel> =
        repository.balancesFlow.value.ifEmpty { repository.refresh(BalanceRefreshType.NOW, withRetry = false) }

    /** The balance chosen for [type], else the primary one. */
    suspend fun getBalance(type: BalanceScreenType): BalanceModel {
        val all = balances()
        // Falls back to the primary account when no balance matches the screen's stored id. first
        // throws NoSuchElementException when there is no primary balance either.
        return all.firstOrNull { it.id == repository.screenBalanceId(type) } ?: all.first { it.typeAccount == TypeAccount.PRIMARY }
    }

    fun update(screenType: BalanceScreenType, balanceModel: BalanceModel) {
        repository.setScreenBalance(screenType, balanceModel)
    }

    fun getScreenBalanceUseCase() = this

    fun updateScreenBalanceScenario() = this

    fun getScreenBalanceByTypeScenario(): suspend (BalanceScreenType) -> BalanceModel = ::getBalance

    fun getUpdateBalanceForScreenTypeScenario(): (BalanceScreenType, BalanceModel) -> Unit = ::update

    fun changeScreenBalanceUseCase(): (BalanceScreenType, BalanceModel) -> Unit = ::update

    fun getPrimaryBalanceUseCase(): suspend () -> BalanceModel = { balances().first { it.typeAccount == TypeAccount.PRIMARY } }

    fun saveScreenBalanceIdUseCase(): suspend (Long, BalanceScreenType) -> Unit =
        { id, type -> update(type, balances().first { it.id == id }) }

    /**
     * Unlike the other reads, this refreshes every time, so it also sees balances added since the
     * last load. first throws if the id is absent.
     */
    fun getBalanceByIdUseCase(): suspend (Long) -> BalanceModel =
        { id -> repository.refresh(BalanceRefreshType.NOW, withRetry = false).first { it.id == id } }

    fun updateBalanceMoneyUseCase(): (Double, Long) -> Unit = { money, id ->
        repository.saveBalances(repository.balancesFlow.value.map { if (it.id == id) it.copy(money = money) else it })
    }
}
