package org.galtalin.lucky_card.presentation

import android.os.Bundle
import android.view.*
import androidx.fragment.app.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import kotlinx.coroutines.flow.*
import org.galtalin.client1.appComponent
import org.galtalin.core.domain.GameSession
import org.galtalin.core.presentation.gameView
import org.galtalin.lucky_card.data.*
import org.galtalin.lucky_card.data.repositories.*
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.ui_core.utils.launchCatching

class LuckyCardViewModel(private val session: GameSession, private val repository: LuckyCardRepositoryImpl) : ViewModel() {
    val result = MutableStateFlow<LuckyCardResult?>(null)

    fun play(choice: LuckyCardChoice) {
        viewModelScope.launchCatching(onError = session.errorHandlerUseCase::invoke) {
            result.value = repository.playGame(session.loadBalance().id, session.minBet, choice)
        }
    }

    fun text() = combine(result, session.errorHandlerUseCase.errors) { result, error ->
        error?.let { "Error: ${it.message}" } ?: result?.run { "Card: $rank of $suit, win $winSum, balance $balance" }.orEmpty()
    }
}

class LuckyCardFragment : Fragment() {
    val viewModel: LuckyCardViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val repository = LuckyCardRepositoryImpl(component.cardTilesDragonsBackend) { component.tokenDataSource.getToken() }
                LuckyCardViewModel(component.gamesCore.openGame(OneXGamesType.LUCKY_CARD.gameId, 1.0, 100.0), repository)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        gameView(viewModel.text(), *LuckyCardChoice.entries.map { it.name to { viewModel.play(it) } }.toTypedArray())
}
