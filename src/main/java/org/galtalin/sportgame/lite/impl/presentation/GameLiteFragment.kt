/*
 * Hosts the lite game screen in a ComposeView, with its view model built from the fragment
 * arguments. The content renders the view model's state and message side effects, plus the line
 * statistic and stadium flows read straight from the repository. Clicks on sub-games, players and
 * simulation go back to the view model.
 */
package org.galtalin.sportgame.lite.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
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
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import model.PlayerCellItem
import org.galtalin.client1.appComponent
import org.galtalin.sportgame.bets_on_players.impl.presentation.components.bottom.BetsOnPlayersBottom
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import resources.R

class GameLiteFragment : Fragment() {
    val viewModel: GameLiteViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                // A missing broadcastType falls back to NONE, while an unknown name makes valueOf
                // throw. The subGameId argument is passed as subSportId, and missing longs and
                // booleans read as 0 and false.
                val params = GameLiteScreenParams(
                    args.getLong("gameId"),
                    args.getLong("sportId"),
                    args.getBoolean("live"),
                    GameBroadcastType.valueOf(args.getString("broadcastType") ?: GameBroadcastType.NONE.name),
                    subSportId = args.getLong("subGameId"),
                )
                // createSavedStateHandle works only inside this initializer's creation extras.
                GameLiteViewModel(createSavedStateHandle(), requireContext().appComponent.sportGameModule, params, requireContext())
            }
        }
    }

    /**
     * A fresh ComposeView is made for each view creation, while the view model outlives it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { GameLiteContent(viewModel) } }
}

@Composable
private fun GameLiteContent(viewModel: GameLiteViewModel) {
    // Every new state recomposes the column.
    val state by viewModel.state.collectAsState()
    // Starts as null; only a MessageEvent is shown, and other side effects render nothing here.
    val message by viewModel.sideEffects().collectAsState(null)
    // Filled by the side-data use cases through the repository, not through state.
    val lineStatistic by viewModel.repository.lineStatistic.collectAsState()
    val stadium by viewModel.repository.stadium.collectAsState()
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text("${state.sportName.orEmpty()} ${state.champName}")
        Text("${state.teams} ${state.score}", Modifier.testTag("score"))
        // 125 seconds shows "02:05".
        state.timerSeconds?.let { Text("%02d:%02d".format(it / 60, it % 60), Modifier.testTag("timer")) }
        // A null broadcasting tab prints nothing after the navigation tab.
        Text("${state.navigationTab} ${state.broadcastingTab ?: ""}", Modifier.testTag("tabs"))
        (message as? MessageEvent)?.let { Text(it.message) }
        // The sub-game row is shown only when the state asks for it.
        if (state.showSubGames) {
            Row {
                state.subGames.forEach { sub ->
                    TextButton(onClick = { viewModel.onSubGameClick(sub) }) { Text((if (state.selectedFilter?.id == sub.id) "• " else "") + sub.name) }
                }
            }
        }
        when {
            // The loading text wins over the empty text when both flags are set.
            state.isShimmerVisible -> Text(stringResource(R.string.sport_game_markets_loading))
            state.isMarketsHidden -> Text(stringResource(R.string.sport_game_markets_empty))
        }
        lineStatistic.forEach { Text(it) }
        stadium.forEach { Text(it) }
        state.cardSection?.let { Text(it.cards.joinToString(), Modifier.testTag("cards")) }
        // Counts the true entries per team; [true, false, true] against [true] shows "2:1".
        state.penaltyModel?.let { penalty -> Text(penalty.teamOne.count { it }.toString() + ":" + penalty.teamTwo.count { it }) }
        // The player section needs both the availability flag and at least one player.
        if (state.isOTBsAvailable && state.players.isNotEmpty()) {
            // indexOf gives -1 when no player is selected or the selected one is not in the list.
            BetsOnPlayersBottom(state.players.map(::PlayerCellItem), state.players.indexOf(state.selectedPlayer), viewModel::onPlayerSelect)
            // These buttons select through the same view model method as the pager.
            Row { state.players.forEach { TextButton(onClick = { viewModel.onPlayerSelect(it) }) { Text(it) } } }
            state.selectedPlayer?.let { Text(it, Modifier.testTag("selected_player")) }
        }
        Button(onClick = { viewModel.onSimulationClick() }) { Text(stringResource(R.string.sport_game_simulation)) }
    }
}
