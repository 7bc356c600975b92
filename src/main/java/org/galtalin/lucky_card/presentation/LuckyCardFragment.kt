/*
 * Plays a lucky card round and shows the outcome as text. LuckyCardViewModel sends the picked
 * choice, the session's bet and the loaded balance's account id, stores the result in a StateFlow
 * and reports failures to the session's error handler. text() merges that result with the error
 * stream. LuckyCardFragment builds one button per choice plus the game panels, and routes the
 * panels' commands back to the view model.
 */
package org.galtalin.lucky_card.presentation

import android.os.Bundle
import android.view.*
import androidx.fragment.app.*
import androidx.lifecycle.*
import kotlinx.coroutines.flow.*
import moneyformat.BetAmountFormatter
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameSession
import org.galtalin.core.presentation.gamePanels
import org.galtalin.core.presentation.gameView
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.lucky_card.data.*
import org.galtalin.lucky_card.data.repositories.*
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.ui_core.utils.launchCatching

class LuckyCardViewModel(private val session: GameSession, private val repository: LuckyCardRepositoryImpl) : ViewModel() {
    val result = MutableStateFlow<LuckyCardResult?>(null)
    /**
     * Last picked choice, RED until a button is pressed; the Place bet command replays it.
     */
    var choice = LuckyCardChoice.RED

    fun play(choice: LuckyCardChoice) {
        // Set before the request starts, so it changes even when the play fails.
        this.choice = choice
        viewModelScope.launchCatching(onError = session.errorHandlerUseCase::invoke) {
            result.value = repository.playGame(session.loadBalance().id, session.betSum, choice)
            session.gameStateUseCase.update(false)
        }
    }

    /**
     * An error wins over a result; with neither, the text is empty.
     */
    fun text() = combine(result, session.errorHandlerUseCase.errors) { result, error ->
        error?.let { "Error: ${it.message}" } ?: result?.run { "Card: $rank of $suit, win ${BetAmountFormatter.format(winSum)}, balance ${BetAmountFormatter.format(balance)}" }.orEmpty()
    }
}

class LuckyCardFragment : Fragment() {
    val viewModel: LuckyCardViewModel by gameViewModel(OneXGamesType.LUCKY_CARD) { component, session ->
        LuckyCardViewModel(session, LuckyCardRepositoryImpl(component.cardTilesDragonsBackend) { component.tokenDataSource.getToken() })
    }

    /**
     * One button per LuckyCardChoice entry, six in all, each labelled with the entry's name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        gameView(viewModel.text(), *LuckyCardChoice.entries.map { it.name to { viewModel.play(it) } }.toTypedArray(), views = listOf(gamePanels(OneXGamesType.LUCKY_CARD, route = ::route)))

    /** Place bet plays the last choice again; Play again clears the last card. */
    private fun route(command: GameCommand): GameCommand? {
        // Every command, handled here or not, gets null back.
        if (command == BaseGameCommand.PlayGameCommand) viewModel.play(viewModel.choice)
        if (command == BaseGameCommand.ResetCommand) viewModel.result.value = null
        return null
    }
}
