/*
 * Declares the token and sports-source interfaces, a sports ordering, the filter-loading scenario,
 * a balance lookup and the bet-settings scenario. Invoking the filter scenario delegates to
 * loadAllFilterSportsAndChamps, which works through the fields set here. Invoking the bet scenario
 * delegates to getInitialBet.
 */
package org.galtalin.swipex.impl.domain.scenario

import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.domain.usecase.currencies.CurrencyUseCase
import org.galtalin.swipex.impl.data.*
import org.galtalin.swipex.impl.domain.model.SwipeXFilterSportsModel

class UserToken(val token: String)

fun interface UserTokenUseCase {
    suspend fun getToken(force: Boolean): UserToken
}

fun interface SportsWithChampsUseCase {
    suspend fun getSportsWithChamps(token: String): List<SportWithChampsResponse>
}

class SwipexRepositoryUseCase(val repository: Any)

class SportsFilterComparator : Comparator<SwipeXFilterSportsModel> {
    /**
     * Non-cyber sports come first, since false sorts before true. Ties are broken by sport name,
     * then sub-sport name: Football comes before Hockey, and both come before any cyber entry.
     */
    override fun compare(a: SwipeXFilterSportsModel, b: SwipeXFilterSportsModel) =
        compareBy<SwipeXFilterSportsModel>({ it.isCyber }, { it.sportName }, { it.subSportName }).compare(a, b)
}

class LoadAllFilterSportsAndChampsScenario(
    repository: SwipexRepositoryImpl,
    val tokenUseCase: UserTokenUseCase,
    val sportsWithChampsUseCase: SportsWithChampsUseCase,
) {
    /**
     * The save, sync-state and sync-time uses all share one wrapper around the repository. Loading
     * and notifying use the repository itself.
     */
    val syncStateUseCase = SwipexRepositoryUseCase(repository)
    val saveSportsUseCase = syncStateUseCase
    val saveChampsUseCase = syncStateUseCase
    val updateSyncTimeUseCase = syncStateUseCase
    val loadFiltersUseCase = repository
    val notifyFiltersUseCase = repository

    suspend operator fun invoke() = loadAllFilterSportsAndChamps()
}

class SwipexBalances(private val repository: BalanceRepositoryImpl) {
    /**
     * first throws NoSuchElementException when no balance has this id.
     */
    fun getBalance(id: Long) = repository.balancesFlow.value.first { it.id == id }

    /**
     * Throws NoSuchElementException when there are no balances.
     */
    fun getDefaultBalance() = repository.balancesFlow.value.first()
}

class GetSwipexBetSettingsScenario(val balanceRepository: SwipexBalances, val currencyUseCase: CurrencyUseCase) {
    val defaultBalanceSource = balanceRepository

    suspend operator fun invoke(balanceId: Long) = getInitialBet(balanceId)
}
