/*
 * Drives the lucky wheel. On creation it loads the factors, the balance and the wheel. Each spin
 * asks the server for a result, turns its sector into a stop angle, publishes the prize and
 * reloads the wheel and bonuses. The screen reads its flows. stageState is also written by
 * updateBonusVisibility and by the countdown timer. Most work runs through the private launch,
 * which hands failures to handleGameError.
 */
package org.galtalin.lucky_wheel.presentation.game

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luckywheel.WheelInfo
import navigation.Router
import org.galtalin.core.domain.GameSession
import org.galtalin.core.domain.usecases.bet.SetFactorsLoadedScenario
import org.galtalin.core.presentation.toolbar.ToolbarGameType
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.lucky_wheel.data.LuckyWheelRepository
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.ui_core.utils.launchOnScope
import screens.BonusesScreen

class LuckyWheelGameViewModel(
    private val session: GameSession,
    val bonusUseCase: LuckyWheelRepository,
    private val router: Router,
    private val track: (String, String, String) -> Unit,
) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val gameInfoUseCase = GameInfoUseCase()
    /**
     * False until the factors load; the screen keeps Spin disabled until then.
     */
    val factorsLoaded = MutableStateFlow(false)
    var wheelInfo = WheelInfo(0)
    var wheelTimer: CountDownTimer? = null
    val stageState = MutableStateFlow(StageState())
    /**
     * Replays the last angle to a collector that subscribes later, such as a recreated view.
     */
    val endAngleFlow = MutableSharedFlow<Float>(replay = 1)
    val prize = MutableStateFlow<GameBonus?>(null)
    val bonuses = MutableStateFlow<List<GameBonus>>(emptyList())

    init {
        launch { loadFactorsAndSetLoaded(SetFactorsLoadedScenario(factorsLoaded)) }
        // A failing balance load is swallowed here and not reported.
        viewModelScope.launch { runCatching { session.loadBalance() } }
        loadWheel()
    }

    /**
     * handleGameError is suspending, so it gets its own coroutine.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launchOnScope(onError = { viewModelScope.launch { handleGameError(it) } }) { block() }

    /**
     * Wheel info must load before it is announced; the bonus list is refreshed last.
     */
    fun loadWheel() = launch {
        loadWheelInfo(ScreenSource.GAME)
        notifyWheelInfoChanged(wheelInfo, ScreenSource.GAME)
        bonuses.value = bonusUseCase.bonuses()
    }

    fun spin() = launch {
        val spin = bonusUseCase.spin()
        // Sector 3 of 8 gives 3 * 360 / 8 = 135 degrees, worked in Float.
        onEndAngleChanged(spin.sector * 360f / spin.sectors)
        prize.value = spin.prize
        loadWheel()
    }

    fun prizeClicked(bonus: GameBonus) = launch { onPrizeClicked(bonus, viewModelScope) }

    /**
     * The class's simple name, LuckyWheelGameViewModel, goes along as the screen name.
     */
    fun activateClicked(bonus: GameBonus) = launch { onResultActivateClicked(bonus.gameTypeId, bonus, javaClass.simpleName) }

    suspend fun luckyWheelScenario() = bonusUseCase.wheelInfo()

    suspend fun promoUseCase() = bonusUseCase.promos()

    fun updateBonusVisibility(source: ScreenSource, visible: Boolean) = stageState.update { it.copy(screenSource = source, bonusVisible = visible) }

    fun oneXGamesTypeUseCase(gameId: Long) = OneXGamesTypeCommon.fromId(gameId, false)

    suspend fun activateNativeBonus(bonus: GameBonus) = bonusUseCase.activate(bonus, false, false)

    suspend fun activateWebBonus(bonus: GameBonus, funMode: Boolean) = bonusUseCase.activate(bonus, true, funMode)

    /**
     * Logs the close, leaves the screen and, when openBonus is set, opens the bonuses of the given
     * game.
     */
    fun closeGame(screenName: String, gameId: Int, openBonus: Boolean) {
        track("lucky_wheel_closed", screenName, "$gameId")
        router.exit()
        if (openBonus) router.navigateTo(BonusesScreen(ToolbarGameType(gameId.toLong())))
    }

    fun gameTypeTracker(type: OneXGamesType) = track("game_bonus_activated", type.name, "${type.gameId}")

    override fun onCleared() {
        // Stops the timer so it does not tick into a cleared view model.
        wheelTimer?.cancel()
    }

    /** A game is played for fun where the user has no balance to play on. */
    inner class GameInfoUseCase {
        /**
         * gameId is not read; only whether the current balance is null decides.
         */
        operator fun invoke(gameId: Long) = session.currentBalance() == null
    }

    data class StageState(val screenSource: ScreenSource = ScreenSource.NONE, val bonusVisible: Boolean = false, val secondsLeft: Long = 0)
}
