package org.galtalin.aggregator.impl.core.presentation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType
import prefs.PreferenceStore

/** A flow of one-off view actions that keeps the last ones for a screen that starts collecting late. */
class BroadcastFlow<T : Any> {
    private val flow = MutableSharedFlow<T>(replay = 1, extraBufferCapacity = 16)
    val events: SharedFlow<T> get() = flow

    suspend fun send(value: T) = flow.emit(value)
}

class GamesScenario(private val api: AggregatorApi) {
    suspend fun getGame(id: Long): Game? = api.game(id)
}

class GameCheckHolder(private val api: AggregatorApi) {
    suspend fun getGame(id: Long): Game = api.game(id) ?: throw NoSuchElementException("Game $id")
}

/** Whether a game is among the favourites of the user of [token]; a guest has none. */
class FavoritesUseCase(private val api: AggregatorApi, private val token: () -> String) {
    suspend fun checkGame(id: Long): Boolean = token().isNotEmpty() && id in api.favorites(token())

    suspend fun check(id: Long) = checkGame(id)

    /** Records [id] among the user's viewed games; a guest keeps none. */
    suspend fun saveOpenedGame(id: Long) {
        if (token().isNotEmpty()) api.addViewed(token(), id)
    }
}

/** The chosen casino balance is a bonus one with nothing left to play with. */
class BonusRestrictionUseCase(private val balances: AggregatorBalances) {
    suspend operator fun invoke(): Boolean = balances(BalanceScreenType.AGGREGATOR).let { it.typeAccount.isBonus && it.money <= 0.0 }
}

class GetPrimaryBalanceUseCase(private val balances: AggregatorBalances) {
    suspend fun getPrimaryBalance(): BalanceModel = balances()
}

class BalanceScenario(private val balances: AggregatorBalances) {
    fun setBalance(type: BalanceScreenType, balance: BalanceModel) = balances.setBalance(type, balance)
}

class BalancesRepository(private val balances: AggregatorBalances) {
    suspend fun getBalance(type: BalanceScreenType): BalanceModel = balances(type)
}

class GameCheckWorkerInstaller

/** The feature switches of the test section, read from its settings. */
class FeatureToggleUseCase(private val store: PreferenceStore) {
    fun isEnabled(type: FeatureToggleType) = store.sharedPreferences().getBoolean(type.name, false)

    operator fun invoke(type: FeatureToggleType) = isEnabled(type)
}

/** Opens the screen of each navigation event that [OpenGameDelegate] sends. */
class Router(private val router: navigation.Router, private val screens: (Any) -> navigation.Screen) {
    operator fun invoke() = this

    fun navigate(event: Any) = router.navigateTo(screens(event))
}
