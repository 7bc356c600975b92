/*
 * Shows the bonus games in Compose inside a fragment. The fragment builds BonusGamesViewModel from
 * the app component, wraps component services in small lambdas and fun interfaces, and passes on
 * the optional click action from its arguments. The composable draws the view model's state:
 * loading, connection and technical-works notices, an optional empty message, a retry button, and
 * one button per game that forwards the click to the view model.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import gameactions.GameClickAction
import gamecard.GameImageState
import navigation.Screen
import org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels.BonusGamesAnalytics
import org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels.BonusGamesViewModel
import org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels.GamesFavoritesUseCase
import org.galtalin.client1.appComponent
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.games_section.impl.usecases.CheckGamesMaintenanceUseCase
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfigFactory
import resources.R
import screens.ErrorResult
import workstatus.StatusItem
import workstatus.WorkStatusHandler

/** The bonus games; an [action] (a deeplink's or a screen result's game) opens its game on arrival. */
data class BonusGamesScreen(val action: GameClickAction? = null) : Screen {
    /**
     * The action is stored in the arguments under "action", so it survives fragment recreation; a
     * null action is read back as null.
     */
    override fun createFragment() = BonusGamesFragment().apply { arguments = bundleOf("action" to action) }
}

class BonusGamesFragment : Fragment() {
    val viewModel: BonusGamesViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The component is read once here; the lambdas below capture it and query it each
                // time they are called.
                val component = requireContext().appComponent
                BonusGamesViewModel(
                    games = component.gamesRepository,
                    gamesSectionStateUseCase = CheckGamesMaintenanceUseCase { component.startBackend.gamesUnderMaintenance() },
                    lottieEmptyViewFactory = LottieConfigFactory(requireContext()),
                    gameTitleProvider = { component.gamesBackend.imageBaseUrl() + "/" },
                    router = component.router,
                    gameScreenNavigator = { id, _, _, _ ->
                        runCatching { component.menuDependencies.screens.oneXGameScreen(id, TECH_WORKS_KEY) }.getOrElse(::ErrorResult)
                    },
                    gpResultsRepository = { component.appStartModule.updateGamesPreviewUseCase.preview },
                    gamesAnalytics = BonusGamesAnalytics(component.analytics),
                    favoritesUseCase = GamesFavoritesUseCase(component.recentGamesRepository),
                    workStatusHandler = WorkStatusHandler { ids -> component.gamesBackend.workStatus(ids).map { (id, status) -> StatusItem(id, status) } },
                    dispatcherProvider = CoroutineDispatchers(),
                    connection = component.internetConnectionProvider.observe(),
                    action = requireArguments().getSerializable("action") as GameClickAction?,
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // Each notice has its own condition, so several can show at once.
                    if (state.isLoading) Text("Loading…")
                    if (!state.isConnected) Text("No connection")
                    if (state.techWorks) Text(stringResource(R.string.bonus_games_tech_works))
                    state.emptyState?.let { Text(it.text) }
                    state.onRetry?.let { TextButton(it) { Text("Retry") } }
                    state.games.forEach { game ->
                        val works = if (game.card.image is GameImageState.UnderMaintenance) " (technical works)" else ""
                        // The label is the name, then " · tag" if the image has a tag, then the
                        // works suffix; for example, Dice · new (technical works).
                        TextButton({ viewModel.onGameClick(game) }) { Text(game.gameName + game.card.image.tag?.let { " · $it" }.orEmpty() + works) }
                    }
                }
            }
        }

    private companion object {
        /**
         * Passed to the game screen builder together with the game id.
         */
        const val TECH_WORKS_KEY = "GamesActionsFragmentResultModel.TECH_WORKS_GAME_SCREEN_RESULT_KEY"
    }
}
