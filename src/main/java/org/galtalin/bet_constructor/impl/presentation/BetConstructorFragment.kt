/*
 * Shows the bet constructor's games. The view model starts a lookup of the restricting user id and
 * waits for it. It then asks the backend for that user's games and publishes them in a state flow.
 * The fragment builds its view model from the app component's betting module. It renders the flow
 * as one label with a game title per line, refreshed on each emission.
 */
package org.galtalin.bet_constructor.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.bet_constructor.impl.core.domain.GetUserIdLineRestrictedUseCase
import org.galtalin.bet_constructor.impl.core.domain.launchUserIdLookup
import org.galtalin.betting.core.presentation.collect
import org.galtalin.betting.core.presentation.label
import org.galtalin.client1.appComponent
import resources.R

/** A game of the bet constructor; [restrictedTo]: the only user whose line shows it (null: everyone). */
data class ConstructorGame(val id: Long, val title: String, val restrictedTo: Long?)

/** The bet constructor's games for the user id (-1: the unrestricted line). */
interface BetConstructorApi {
    suspend fun games(userId: Long): List<ConstructorGame>
}

object BetConstructorScreen : Screen {
    /**
     * Each call returns a new fragment instance.
     */
    override fun createFragment() = BetConstructorFragment()
}

class BetConstructorViewModel(useCase: GetUserIdLineRestrictedUseCase, api: BetConstructorApi) : ViewModel() {
    /**
     * Starts empty, so the label stays blank until the first fetch returns.
     */
    val games = MutableStateFlow<List<ConstructorGame>>(emptyList())

    init {
        // The lookup runs in viewModelScope, so it and the fetch below end when the view model is
        // cleared; its result is awaited, not read directly.
        val userId = useCase.launchUserIdLookup(viewModelScope)
        viewModelScope.launch { games.value = api.games(userId.await()) }
    }
}

class BetConstructorFragment : Fragment() {
    val viewModel: BetConstructorViewModel by viewModels {
        viewModelFactory {
            // The factory runs once per view model, so a recreated fragment reuses the same view
            // model and does not fetch again.
            initializer { requireContext().appComponent.bettingModule.let { BetConstructorViewModel(it.getUserIdLineRestrictedUseCase, it.betBackend) } }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val games = requireContext().label(R.id.bet_constructor_games)
        // Titles are joined with newlines; e.g. games titled A and B show as two lines, A then B.
        collect(viewModel.games) { list -> games.text = list.joinToString("\n") { it.title } }
        return games
    }
}
