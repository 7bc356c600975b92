/*
 * Holds the whole advanced game screen as one immutable data class, which the view model replaces
 * by copying. The broadcast helpers return changed copies and never mutate the state. The
 * StateFlow extensions read single flags from the current value. The defaults describe the screen
 * before any data arrives: markets and cards loading, no details, no timer, and quick-bet hint
 * visible.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import broadcast.BroadcastInfo
import card.CardSectionModel
import favorites.FavoriteTeam
import filters.GameFilter
import kotlinx.coroutines.flow.StateFlow
import nd5.TimerModel
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.sportgame.core.domain.models.GameDetails
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType
import penalty.PenaltyModel
import scoremode.ScoreMode
import subgames.SubGame

/**
 * live is derived from conditionType only at construction; copy keeps the old live. Code that
 * changes conditionType must therefore set live too, as the common-state collector does.
 */
data class GameAdvancedState(
    val gameId: Long,
    val sportId: Long,
    val conditionType: GameConditionType,
    val subGameId: Long = 0,
    val categoryId: Long? = null,
    val selectedSubGame: SubGame? = null,
    val selectedFilter: GameFilter? = null,
    val subGames: List<SubGame> = emptyList(),
    val filters: List<GameFilter> = emptyList(),
    val details: GameDetails? = null,
    val live: Boolean = conditionType == GameConditionType.LIVE,
    val champId: Long = 0,
    val champName: String = "",
    val sportName: String = "",
    val hasGameInsights: Boolean = false,
    val showSubGames: Boolean = false,
    val infoGameType: InfoGameType? = null,
    val favoriteTeams: List<FavoriteTeam> = emptyList(),
    val isBroadcastActive: Boolean = false,
    val isBroadcastPlaying: Boolean = false,
    val isBroadcastFullScreen: Boolean = false,
    val broadcastInfo: BroadcastInfo? = null,
    val currentCardType: InfoGameType? = null,
    val isBetMapEnabled: Boolean = false,
    val timerModel: TimerModel? = null,
    val quickBetEnabled: Boolean = false,
    val quickBetHintVisible: Boolean = true,
    val betOnPlayersAvailable: Boolean = false,
    val isBroadcastingStarted: Boolean = false,
    val isBroadcastingStartedHandled: Boolean = false,
    val isBroadcastingStopped: Boolean = false,
    val isBroadcastingStoppedHandled: Boolean = false,
    val isServiceRunning: Boolean = false,
    val isServiceRunningOff: Boolean = false,
    val penaltyModel: PenaltyModel? = null,
    val isCardSectionLoading: Boolean = true,
    val cardSectionModel: CardSectionModel? = null,
    val marketsProgressVisible: Boolean = true,
    val marketsLoading: Boolean = true,
    val marketsContainerVisible: Boolean = true,
    val scoreMode: ScoreMode = ScoreMode.FULL,
    val nightMode: Boolean = false,
    val gameScenarioFlag: Boolean = true,
    val scenarioMode: ScenarioMode = ScenarioMode.ADVANCED,
    val scenarioFlag: Boolean = false,
) {
    val gameConditionType: GameConditionType get() = conditionType

    // ADVANCED is the only mode, and param is its lower-case string.
    enum class ScenarioMode(val param: String) { ADVANCED("advanced") }

    // Pausing keeps the broadcast active and keeps the full-screen flag.
    fun pauseBroadcasting() = copy(isBroadcastPlaying = false)

    fun stopBroadcasting() = copy(isBroadcastPlaying = false, isBroadcastActive = false, isBroadcastFullScreen = false)

    // Playing and active are left as they are. A null broadcastInfo stays null.
    fun hideBroadcasting() = copy(isBroadcastFullScreen = false, broadcastInfo = broadcastInfo?.copy(isVisible = false))

    // Sets full screen only; it does not make the broadcast active or visible.
    fun showBroadcastingFullScreen() = copy(isBroadcastFullScreen = true)
}

/**
 * These extensions read the value at call time; they are snapshots, not flows.
 */
val StateFlow<GameAdvancedState>.gameScenarioFlag: Boolean get() = value.gameScenarioFlag

val StateFlow<GameAdvancedState>.scenarioMode: GameAdvancedState.ScenarioMode get() = value.scenarioMode

val StateFlow<GameAdvancedState>.scenarioFlag: Boolean get() = value.scenarioFlag
