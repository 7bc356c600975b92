/*
 * Holds every value the lite game screen shows as one immutable data class, and the view model
 * builds each new value with copy inside its reducers. The defaults describe a screen that is
 * still loading: markets loading, shimmer shown and markets hidden. gameType takes gameId only
 * when the object is built, so a later copy that changes gameId leaves gameType as it was.
 */
package org.galtalin.sportgame.lite.impl.presentation

import favorites.FavoriteTeam
import gamefilters.GameFilter
import gamemodels.CardSectionModel
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType
import org.galtalin.sportgame.core.domain.usecases.LITE_SCREEN
import org.galtalin.sportgame.lite.impl.presentation.models.BroadcastingTabType
import org.galtalin.sportgame.lite.impl.presentation.models.GameBroadcast
import org.galtalin.sportgame.lite.impl.presentation.models.NavigationTabType
import penalty.PenaltyModel
import scoremode.ScoreMode
import subgames.SubGame

/**
 * The lite game screen. [gameType] is the game that the screen launches, [lastSubSportId] the
 * sub-game last opened (0 for none), [subGameId] the sub-game now shown.
 */
data class GameLiteState(
    val gameId: Long,
    val sportId: Long,
    val gameType: Long = gameId,
    val gameConditionType: GameConditionType,
    val sportName: String? = null,
    val champName: String = "",
    val showSubGames: Boolean = false,
    val subGames: List<SubGame> = emptyList(),
    val subGameId: Long? = null,
    val lastSubSportId: Long = 0L,
    val selectedFilter: GameFilter? = null,
    val isCacheable: Boolean = true,
    val screenType: ScreenType = ScreenType.LITE,
    val hasRounds: Boolean = false,
    val teams: String = "",
    val score: String = "",
    val timerSeconds: Long? = null,
    val isOTBsAvailable: Boolean = false,
    val players: List<String> = emptyList(),
    val selectedPlayer: String? = null,
    val navigationTab: NavigationTabType = NavigationTabType.GAME_BOARD,
    val broadcastingTab: BroadcastingTabType? = null,
    val isBroadcastLaunched: Boolean = false,
    val gameBroadcast: GameBroadcast? = null,
    val penaltyModel: PenaltyModel? = null,
    val cardSection: CardSectionModel? = null,
    val favoriteTeams: List<FavoriteTeam> = emptyList(),
    val isMarketsLoading: Boolean = true,
    val isShimmerVisible: Boolean = true,
    val isMarketsHidden: Boolean = true,
    val scoreMode: ScoreMode = ScoreMode.FULL,
    val isQuickBetEnabled: Boolean = false,
    val isAutoAcceptEnabled: Boolean = false,
    val isBetCoeffShown: Boolean = false,
    val isVideoTipVisible: Boolean = false,
) {
    /**
     * Computed on each read from gameConditionType, so it follows every copy. Only LIVE gives
     * true; LINE gives false.
     */
    val isLive: Boolean get() = gameConditionType == GameConditionType.LIVE
    /**
     * Reads navigationTab. As a body property it takes no part in equals, hashCode or the
     * generated copy.
     */
    val currentNavigationTab: NavigationTabType get() = navigationTab

    /**
     * The parameter name matches no constructor property, so copy(currentNavigationTab = tab)
     * resolves to this overload. It changes only navigationTab and keeps every other field.
     */
    fun copy(currentNavigationTab: NavigationTabType) = copy(navigationTab = currentNavigationTab)

    /** A new sub-game chip: it is the one that a reconnect opens again. */
    fun handleFilterChanged(filter: GameFilter) = copy(lastSubSportId = filter.id)

    /**
     * param carries the LITE_SCREEN constant, so a caller reading it gets that value rather than
     * the enum name.
     */
    enum class ScreenType(val param: String) { LITE(LITE_SCREEN) }
}
