/*
 * Runs the crystal game for one session. On creation it passes each session command to
 * handleCommand. It then loads the balance and fetches the coefficients into coeffs. The clear,
 * current-game and play use cases are all the same repository. View events go through an unlimited
 * channel, so sending never suspends.
 */
package org.galtalin.crystal.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import crystalmodels.CrystalCoeffsModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.core.domain.GameSession
import org.galtalin.crystal.data.repositories.CrystalRepository
import org.galtalin.crystal.data.repositories.getCoeffs
import org.galtalin.ui_core.utils.launchOnScope

class CrystalGameViewModel(private val session: GameSession, val repository: CrystalRepository) : ViewModel() {
    val gameCommandUseCase = session.gameCommandUseCase
    val errorHandlerUseCase = session.errorHandlerUseCase
    val resetGameStateUseCase = session.resetGameStateUseCase
    val clearGameUseCase = repository
    val getCurrentGameUseCase = repository
    val playGameUseCase = repository
    val dispatchers = CoroutineDispatchers()
    /**
     * Available only while no game is in process, checked anew on each call.
     */
    val gameState = GameAvailability { !session.gameStateUseCase().gameIsInProcess() }
    var playIfPossibleJob: Job? = null
    var playGameJob: Job? = null
    val commandChannel = Channel<ViewEvent>(Channel.UNLIMITED)
    val coeffs = MutableStateFlow<CrystalCoeffsModel?>(null)

    init {
        // The catch comes after onEach, so it also catches exceptions thrown by handleCommand;
        // after the first error, commands stop being observed.
        gameCommandUseCase.observeCommand().onEach { handleCommand(it) }.catch { attachToCommandsError(it) }.launchIn(viewModelScope)
        viewModelScope.launchOnScope(onError = ::playGameError) {
            // A failed balance load is ignored, so the coefficients are still fetched.
            runCatching { session.loadBalance() }
            // A failure here goes to playGameError, the error callback given to launchOnScope.
            coeffs.value = repository.getCoeffs()
        }
    }

    fun balanceCurrencyUseCase(): String = session.currencySymbol()

    fun updateState(event: ViewEvent) {
        viewModelScope.launch { send(event) }
    }

    fun playIfPossibleError(throwable: Throwable) {
        viewModelScope.launch { attachToCommandsError(throwable) }
    }

    fun playGameError(throwable: Throwable) {
        viewModelScope.launch { handleGameError(throwable) }
    }

    fun interface GameAvailability {
        fun isAvailable(): Boolean
    }
}
