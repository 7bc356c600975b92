/*
 * Results screen in Compose. ResultsFragment builds ResultsViewModel through a viewModels factory,
 * wiring the results backend, the router, the navigators and a favourite toggle into the card
 * delegate. ResultsContent draws the view model's flows: today's games appear as rows with a star
 * and a title button, followed by a heading and the finished games. Clicks go to the view model,
 * which passes them to the delegate, and favourites and messages come back through StateFlows.
 */
package org.galtalin.results.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ab1.CyberStatisticNavigatorImpl
import fl5.GameScreenNavigatorImpl
import navigation.Screen
import org.galtalin.betting.core.dictionaries.sport.domain.usecase.SportAvailabilityUseCaseImpl
import org.galtalin.client1.appComponent
import org.galtalin.favorites.core.domain.usecase.ToggleFavoriteUseCase
import org.galtalin.results.impl.presentation.delegate.ResultGameCardViewModelDelegateImpl
import org.galtalin.statistic.navigation.StatisticNavigatorImpl
import resources.R

object ResultsScreen : Screen {
    override fun createFragment() = ResultsFragment()
}

class ResultsFragment : Fragment() {
    /**
     * The factory runs only when no ResultsViewModel is stored for this fragment yet, so the
     * component and backend are read once per view model.
     */
    val viewModel: ResultsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val api = component.resultsBackend
                // ResultsViewModel calls this lambda while it is being built, passing its
                // favourite listener. The favourite use case receives api::setFavorite and a
                // lambda that reads the token each time it is called.
                ResultsViewModel(api) { listener ->
                    ResultGameCardViewModelDelegateImpl(
                        SportAvailabilityUseCaseImpl(component.sportGameModule.backend),
                        ResultGameCardViewModelDelegateImpl.RouterProvider(component.router),
                        GameScreenNavigatorImpl(),
                        ResultGameCardViewModelDelegateImpl.MessageSender(),
                        CyberStatisticNavigatorImpl(),
                        StatisticNavigatorImpl(),
                        ToggleFavoriteUseCase.onBackend(api::setFavorite) { component.tokenDataSource.getToken() },
                        listener,
                    )
                }
            }
        }
    }

    /**
     * Each view creation sets new Compose content bound to the same view model.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ResultsContent(viewModel) } }
}

@Composable
private fun ResultsContent(viewModel: ResultsViewModel) {
    // Each collectAsState recomposes the screen when its flow changes.
    val games by viewModel.games.collectAsState()
    val history by viewModel.history.collectAsState()
    val favorites by viewModel.favorites.collectAsState()
    val message by viewModel.delegate.messageSender.message.collectAsState()
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        // Shows the delegate's latest message, if any, above the games.
        message?.let { Text(stringResource(it.resId)) }
        games.forEach { game ->
            Row {
                // The tag is "star_" plus the game id, e.g. star_42, for finding the star in UI
                // tests.
                TextButton(onClick = { viewModel.onFavoriteClick(game) }, Modifier.testTag("star_${game.gameId}")) {
                    // Favourites are matched by gameId, so a filled star means that id is in the
                    // favourites set.
                    Text(if (game.gameId in favorites) "★" else "☆")
                }
                TextButton(onClick = { viewModel.onGameClick(game) }) { Text("${game.title} ${game.score}") }
            }
        }
        Text(stringResource(R.string.results_history))
        // Each history row is tagged "history_" plus its gameId and opens through onHistoryClick.
        history.forEach { game ->
            TextButton(onClick = { viewModel.onHistoryClick(game) }, Modifier.testTag("history_${game.gameId}")) { Text("${game.title} ${game.score}") }
        }
    }
}
