/*
 * Builds the game screen's navigation entry and the fragment that draws the live game with
 * Compose. SportGameScreen picks one of three fragments and packs the launch values into the
 * fragment's arguments. GameAdvancedFragment reads gameId, sportId and live back from those
 * arguments to build its view model. It passes the composable two callbacks that navigate through
 * the app router. The composable collects the view model's state, message and error flows. Menu
 * and watch taps go to the fragment's callbacks, and every other tap goes straight to the view
 * model.
 */
package org.galtalin.sportgame.advanced.impl.presentation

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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import filters.CategoryFilter
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.game_broadcasting.impl.presentation.video.part_screen.GameVideoScreen
import org.galtalin.game_broadcasting.impl.presentation.zone.part_screen.GameZoneScreen
import org.galtalin.sportgame.action_menu.impl.presentation.ActionMenuScreen
import org.galtalin.sportgame.action_menu.impl.presentation.ActionMenuViewModel.ActionMenuParams
import org.galtalin.sportgame.advanced.impl.presentation.components.CardsSection
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.sportgame.advanced.impl.presentation.components.card_template.common.middle.multi_team.cardMiddleMultiTeamName
import org.galtalin.sportgame.classic.impl.presentation.SportGameClassicFragment
import org.galtalin.sportgame.lite.impl.presentation.GameLiteFragment
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import resources.R
import team.TeamModel

/**
 * The game screen of [gameId]: the advanced (live) screen, the classic one when [classic], or the lite one with its
 * sub-games when [lite] (opened on the [broadcastType] tab and the sub-game [subGameId], 0 for the game itself).
 */
class SportGameScreen(
    private val gameId: Long,
    private val sportId: Long,
    private val live: Boolean = true,
    private val classic: Boolean = false,
    private val lite: Boolean = false,
    private val broadcastType: GameBroadcastType = GameBroadcastType.NONE,
    private val subGameId: Long = 0,
) : Screen {
    /**
     * The key depends only on gameId, so the advanced, classic and lite screens of one game share
     * a key.
     */
    override val screenKey: String get() = "sport_game_$gameId"

    /**
     * lite wins over classic when both are set. broadcastType travels as its enum name, and this
     * fragment reads neither it nor subGameId directly.
     */
    override fun createFragment() = (if (lite) GameLiteFragment() else if (classic) SportGameClassicFragment() else GameAdvancedFragment())
        .apply { arguments = bundleOf("gameId" to gameId, "sportId" to sportId, "live" to live, "broadcastType" to broadcastType.name, "subGameId" to subGameId) }
}

class GameAdvancedFragment : Fragment() {
    /**
     * The factory runs only on the first access to viewModel, so the arguments must be in place by
     * then. The same instance is then kept across recreation of the fragment's view.
     */
    val viewModel: GameAdvancedViewModel by viewModels {
        viewModelFactory {
            initializer {
                // requireArguments throws when the fragment has no bundle. A missing key reads
                // back as 0 or false.
                val args = requireArguments()
                // The saved-state handle is seeded with the fragment arguments, which is how the
                // view model can fall back to the subGameId argument.
                GameAdvancedViewModel(
                    createSavedStateHandle(),
                    requireContext().appComponent.sportGameModule,
                    args.getLong("gameId"),
                    args.getLong("sportId"),
                    args.getBoolean("live"),
                )
            }
        }
    }

    /**
     * The view is a ComposeView with no layout file, and it is rebuilt on each onCreateView while
     * the view model stays.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { GameAdvancedContent(viewModel, ::openMenu, ::watch) } }

    private fun openMenu() {
        // The state is read at tap time, so the menu gets the current gameId, which
        // handleScenarioTarget may have changed since launch.
        val state = viewModel.state.value
        val params = ActionMenuParams(state.gameId, state.sportId, state.live, state.sportName)
        requireContext().appComponent.router.navigateTo(ActionMenuScreen(params))
    }

    private fun watch(type: InfoGameType) {
        val gameId = viewModel.state.value.gameId
        // ZONE opens the zone screen, and any other type opens the video screen. The composable
        // offers this button only for BROADCASTING and ZONE.
        requireContext().appComponent.router.navigateTo(if (type == InfoGameType.ZONE) GameZoneScreen(gameId) else GameVideoScreen(gameId))
    }
}

@Composable
private fun GameAdvancedContent(viewModel: GameAdvancedViewModel, onMenu: () -> Unit, onWatch: (InfoGameType) -> Unit) {
    // Any state change recomposes this content with the new snapshot.
    val state by viewModel.state.collectAsState()
    // messageFlow replays its last message, so after recreation the last message shows again. The
    // value is null only before the first one.
    val message by viewModel.messageFlow.collectAsState(null)
    val error by viewModel.errorHandlerProvider.lastError.collectAsState()
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        // Both names start empty, so until they load this shows a single space.
        Text("${state.sportName} ${state.champName}")
        // The team and score row appears only once details have arrived.
        state.details?.let { details ->
            Row {
                TeamButton(viewModel, state, details.teamOne)
                Text(details.score, Modifier.padding(8.dp).testTag("score"))
                TeamButton(viewModel, state, details.teamTwo)
            }
        }
        state.timerModel?.let { Text(it.text, Modifier.testTag("timer")) }
        message?.let { Text(it.text) }
        error?.let { Text(it) }
        // A sub-game tap does not change the state directly; it records the pick in the view
        // model's SubGameSource.
        if (state.showSubGames) {
            Row { state.subGames.forEach { TextButton(onClick = { viewModel.onSubGameClick(it) }) { Text(it.name) } } }
        }
        Row {
            state.filters.forEach { filter ->
                TextButton(onClick = { viewModel.onFilterClick(filter) }) {
                    // Every filter that is not a CategoryFilter is labelled as all categories.
                    Text(if (filter is CategoryFilter) filter.name else stringResource(R.string.sport_game_all_categories))
                }
            }
        }
        if (state.marketsProgressVisible) Text(stringResource(R.string.sport_game_markets_loading))
        // The empty text needs a visible container and finished loading. With the defaults, where
        // all three flags are true, only the loading text shows.
        if (state.marketsContainerVisible && !state.marketsLoading) Text(stringResource(R.string.sport_game_markets_empty))
        CardsSection(state, viewModel::onCardSelect)
        // The watch button shows only while the selected card is BROADCASTING or ZONE.
        state.currentCardType?.takeIf { it == InfoGameType.BROADCASTING || it == InfoGameType.ZONE }?.let { type ->
            Button(onClick = { onWatch(type) }, Modifier.testTag("watch")) { Text(stringResource(R.string.sport_game_watch)) }
        }
        Button(onClick = { viewModel.onQuickBetClick() }, Modifier.testTag("quick_bet")) {
            // A check mark is added while quick bet is on.
            Text(stringResource(R.string.sport_game_quick_bet) + if (state.quickBetEnabled) " ✓" else "")
        }
        if (state.quickBetHintVisible) Text(stringResource(R.string.sport_game_quick_bet_hint))
        Button(onClick = { viewModel.onSimulationClick() }) { Text(stringResource(R.string.sport_game_simulation)) }
        Button(onClick = onMenu) { Text(stringResource(R.string.sport_game_menu)) }
    }
}

@Composable
private fun TeamButton(viewModel: GameAdvancedViewModel, state: GameAdvancedState, team: TeamModel) {
    // A team counts as a favourite when any favourite in the state has its id. The view model
    // decides on the tap whether to add it or remove it.
    val favorite = state.favoriteTeams.any { it.id == team.id }
    TextButton(onClick = { viewModel.onFavoriteTeamClick(team.id) }) { Text((if (favorite) "★ " else "☆ ") + cardMiddleMultiTeamName(team)) }
}
