/*
 * Picks the account a casino screen plays with from the balances the repository holds, refreshing
 * them once when none are stored. Every read goes through all, which filters the stored list for
 * the screen type. The invoke overloads and the load and get aliases then select from that list by
 * the screen's stored choice, by id, or by the primary account. setBalance records a screen's
 * choice in the repository, where later reads of that screen and resolve find it.
 */
package org.galtalin.aggregator.game.impl.gameslist.domain.usecases

import balancescenario.ScenarioResult
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.client1.providers.BalanceFeature
import org.galtalin.onexcore.data.configs.TypeAccount

/** The accounts that the casino's screens may play with, and the one chosen for each screen. */
class AggregatorBalances(
    private val repository: BalanceRepositoryImpl,
    private val screenBalances: BalanceFeature.ScreenBalanceInteractor,
) {
    /**
     * Uses the cached list and calls the repository only when it is empty; if that refresh also
     * returns nothing, getBalances receives an empty list.
     */
    suspend fun all(type: BalanceScreenType): List<BalanceModel> {
        val stored = repository.balancesFlow.value.ifEmpty { repository.refresh(BalanceRefreshType.NOW, withRetry = false) }
        return screenBalances.getBalances(type, stored)
    }

    /** The balance chosen for [type], else the primary one. */
    suspend operator fun invoke(type: BalanceScreenType): BalanceModel = all(type).let { list ->
        list.firstOrNull { it.id == repository.screenBalanceId(type) } ?: list.first { it.typeAccount == TypeAccount.PRIMARY }
    }

    /**
     * first throws NoSuchElementException when the main-menu list has no primary account.
     * getBalance does the same for an unknown id, and the screen invoke does the same when there
     * is no stored match and no primary account.
     */
    suspend operator fun invoke(): BalanceModel = all(BalanceScreenType.MAIN_MENU).first { it.typeAccount == TypeAccount.PRIMARY }

    suspend operator fun invoke(id: Long): BalanceModel = getBalance(id)

    operator fun invoke(type: BalanceScreenType, balance: BalanceModel) = setBalance(type, balance)

    fun setBalance(type: BalanceScreenType, balance: BalanceModel) = repository.setScreenBalance(type, balance)

    suspend fun getBalance(id: Long): BalanceModel = all(BalanceScreenType.MAIN_MENU).first { it.id == id }

    suspend fun loadBalance(id: Long): BalanceModel = getBalance(id)

    suspend fun loadBalance(type: BalanceScreenType): BalanceModel = invoke(type)

    fun onBalanceLoaded(type: BalanceScreenType, balance: BalanceModel) = setBalance(type, balance)

    suspend fun load() = repository.refresh(BalanceRefreshType.NOW, withRetry = false)

    suspend fun refresh(type: BalanceRefreshType) = repository.refresh(type, withRetry = false)

    suspend fun refreshBalance() = load()

    /** More than one account can pay for the casino and none is chosen yet. */
    suspend fun needsChoice(): Boolean =
        repository.screenBalanceId(BalanceScreenType.AGGREGATOR) == null && all(BalanceScreenType.AGGREGATOR).size > 1

    /**
     * The checks run in order, so an empty list gives Loading before anything else. For example,
     * if balanceId 7 is absent, nothing is stored and there are three accounts, the result is
     * Choose. With a single account, its own money decides, and 0.0 gives Limited.
     */
    suspend fun resolve(balanceId: Long, bonusOnly: Boolean): ScenarioResult {
        val list = all(BalanceScreenType.AGGREGATOR)
        // The explicit id wins over the screen's stored choice, and either may match nothing.
        val chosen = list.firstOrNull { it.id == balanceId } ?: list.firstOrNull { it.id == repository.screenBalanceId(BalanceScreenType.AGGREGATOR) }
        return when {
            list.isEmpty() -> ScenarioResult.Loading
            bonusOnly && list.none { it.typeAccount.isBonus } -> ScenarioResult.NoBalance
            chosen == null && list.size > 1 -> ScenarioResult.Choose
            (chosen ?: list.first()).money <= 0.0 -> ScenarioResult.Limited
            else -> ScenarioResult.Ready
        }
    }
}
