/*
 * Loads one cyber game for its screen. It fetches the game details, preloads their images, fetches
 * the font file and, for Dota, live data, then publishes all of them in state. It then switches
 * gameState to loaded, which feeds the LoL statistic flow, and asks for related and best games.
 * lolStatistic and banPicks are eager flows built at construction, so they run for the life of
 * viewModelScope. A failed optional part leaves its field null; only a failed details load sets
 * error.
 */
package org.galtalin.cyber.game.core.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import banpicksmodel.BanPicksUiModel
import gamestate.*
import java.io.File
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.cyber.dota.impl.data.DotaLiveData
import org.galtalin.cyber.game.core.data.CyberGameDetails
import org.galtalin.cyber.game.core.di.CyberGameModule
import org.galtalin.cyber.game.core.domain.Flag

/** A cyber game: its details, preloaded images and font, betting tab games and LoL or Dota live data. */
class CyberGameViewModel(val screen: CyberGameScreen, private val module: CyberGameModule) : ViewModel() {
    data class State(
        val details: CyberGameDetails? = null,
        val images: Flag? = null,
        val typeface: File? = null,
        val dota: DotaLiveData? = null,
        val related: List<GameZip> = emptyList(),
        val best: List<GameZip> = emptyList(),
        val refreshes: Int = 0,
        val error: Boolean = false,
    )

    /**
     * Single holder written by load and by every refreshGames call.
     */
    val state = MutableStateFlow(State())
    /**
     * Stays GameLoading if details fail; lolStatisticScenario receives this flow as its input.
     */
    val gameState = MutableStateFlow<GameState>(GameLoading)
    /**
     * Only the LoL sub-sport gets statistics; others get one null. A failure upstream is replaced
     * by a final null instead of propagating.
     */
    val lolStatistic = (if (screen.subSportId == LOL_SUB_SPORT_ID) module.lolStatisticScenario(gameState) else flowOf(null))
        .catch { emit(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * Bans of both teams come before picks. The flag is true only when the list grew: 3 entries
     * then 5 gives true, 5 then 5 gives false, and a null model gives an empty list and false.
     */
    val banPicks = lolStatistic.runningFold(BanPicksUiModel(emptyList(), false)) { previous, model ->
        val picks = model?.teamsInfo?.let { it.first.bans + it.second.bans + it.first.picks + it.second.picks }.orEmpty()
        BanPicksUiModel(picks, picks.size > previous.banPicks.size)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, BanPicksUiModel(emptyList(), false))
    val lolLiveData = module.lolLiveData

    init {
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        // A thrown or null result stops here: no images, font or games are loaded and gameState
        // stays loading.
        val details = runCatching { module.api.gameDetails(screen.gameId) }.getOrNull()
            ?: return state.update { it.copy(error = true) }
        val images = module.imagePreloadDataSource.preload(details.images)
        // A missing font is tolerated; typeface stays null.
        val typeface = runCatching { module.typefaceRepository.getTypefaceFile(details.fontUrl) }.getOrNull()
        val dota = if (screen.subSportId == DOTA_SUB_SPORT_ID) runCatching { module.api.dotaLiveData(screen.gameId) }.getOrNull() else null
        // One update, so observers see details together with their extras.
        state.update { it.copy(details = details, images = images, typeface = typeface, dota = dota) }
        val feedKind = if (screen.live) FeedKind.LIVE else FeedKind.LINE
        gameState.value = GameLoaded(GameDetails(screen.gameId, 0, details.statisticId, screen.gameId, feedKind, null))
        refreshGames()
    }

    /**
     * Each call launches its own coroutine. refreshes grows on success and failure alike, so a
     * finished refresh is visible even with equal lists; for example, refreshes 2 with a failure
     * keeps both lists and becomes 3.
     */
    fun refreshGames() {
        viewModelScope.launch {
            val games = runCatching { module.relatedGamesUseCase(screen.gameId, screen.sportId, screen.subSportId, screen.champId) }
            state.update { state ->
                games.fold({ (related, best) -> state.copy(related = related, best = best) }, { state }).copy(refreshes = state.refreshes + 1)
            }
        }
    }

    companion object {
        /**
         * Compared with screen.subSportId to choose the Dota or LoL data.
         */
        const val DOTA_SUB_SPORT_ID = 3L
        const val LOL_SUB_SPORT_ID = 4L
    }
}
