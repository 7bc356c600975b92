/*
 * Loads the game once when the view model is created and pushes the result into the flows that the
 * classic fragment collects. Title and images are kept for the later stadium and simulation
 * clicks.
 */
package org.galtalin.sportgame.classic.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import gameinfo.LuxuryDomainToggled
import gametimer.TimerModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.sportgame.advanced.impl.di.SportGameModule
import uimodel.SportGameUiModel

/** The classic game screen: the game-info list with its timer card, stadium images and simulation. */
class SportGameClassicViewModel(private val module: SportGameModule, private val gameId: Long, private val sportId: Long) : ViewModel() {
    /**
     * Replay 1 lets a collector that starts after the load still receive the last progress value.
     */
    val progressState = MutableSharedFlow<Boolean>(replay = 1)
    val timerState = MutableStateFlow(TimerState(null))
    val stadiumImages = MutableStateFlow<StadiumImages?>(null)
    val gameInfo = MutableStateFlow<List<Any>>(emptyList())
    val contextProvider = module.router
    val simulationScreenFactory = SimulationScreenFactory(module)
    /**
     * Stays empty until the load in init finishes, so a simulation click before then sends an
     * empty title.
     */
    private var title = ""
    private var images = emptyList<String>()
    /**
     * Zero until the load fills images.
     */
    val stadiumImageCount: Int get() = images.size

    init {
        viewModelScope.launch {
            handleProgress(true)
            // A null category loads all markets; the call also updates the repository's game and
            // markets flows.
            val game = module.repository.load(gameId, null)
            // For teams A and B this gives "A - B"; it is empty when the game is null.
            title = game?.let { "${it.teamOne.name} - ${it.teamTwo.name}" }.orEmpty()
            images = game?.stadiumImages.orEmpty()
            // There is a timer only when the game reports timerSeconds.
            val timer = game?.timerSeconds?.let { TimerModel(it, game.live) }
            handleTimer(timer)
            // listOfNotNull drops champName and score when the game is null, but the card is
            // always added. The list therefore has one to three items and is never empty.
            gameInfo.value = listOfNotNull(game?.champName, game?.score, LuxuryDomainToggled(title, timer))
            handleProgress(false)
        }
    }

    /**
     * The sportId parameter shadows the constructor property, so the caller's value is used.
     */
    fun event(sportId: Long) = module.backend.simulationAvailable(sportId)

    fun onStadiumImageClick(position: Int) = viewModelScope.launch { handleStadiumImageClicked(position, images) }

    /**
     * Built from the constructor ids and the current title.
     */
    fun onSimulationClick() = viewModelScope.launch { handleSimulationClick(SportGameUiModel(gameId, sportId, title)) }

    data class TimerState(val timer: TimerModel?)

    class SimulationScreenFactory(private val module: SportGameModule) {
        fun create(params: org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams) = module.simulationScreen(params)
    }
}
