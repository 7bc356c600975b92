/*
 * Shows the Popular screen's x-games tab as a Compose column inside a fragment. The view model is
 * built by a factory from the app component's games section module. The composable collects four
 * state flows plus the last event and redraws when any of them changes. A section draws only when
 * its state is PopularUiContent: banners, jackpot, lucky wheel, the recent-games slider and the
 * games by category. Each element carries a test tag, and clicks call back into the view model.
 */
package org.galtalin.games_section.feature.popular.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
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
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.configs.id
import popularmodels.BannersData
import popularmodels.PopularGamesContent
import resources.R

data object PopularOneXGamesScreen : Screen {
    override fun createFragment() = PopularOneXGamesFragment()
}

class PopularOneXGamesFragment : Fragment() {
    val viewModel: PopularOneXGamesViewModel by viewModels {
        // The initializer calls requireContext, so it runs only on first access of viewModel, once
        // the fragment is attached.
        viewModelFactory { initializer { PopularOneXGamesViewModel(requireContext().appComponent.gamesSectionModule) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent { PopularOneXGamesContent(viewModel) }
    }
}

@Composable
private fun PopularOneXGamesContent(viewModel: PopularOneXGamesViewModel) {
    val banners by viewModel.bannersState.collectAsState()
    val games by viewModel.gamesState.collectAsState()
    val jackpot by viewModel.jackpotState.collectAsState()
    val wheel by viewModel.luckyWheelState.collectAsState()
    val event by viewModel.events.last.collectAsState()
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // The last event is shown only by its class name; for example, a stored exception shows
        // its exception class.
        event?.let { Text(it.javaClass.simpleName, Modifier.testTag("xgames_event")) }
        (banners as? PopularUiContent<*>)?.data.let { it as? BannersData }?.list?.forEach { Text(it.title, Modifier.testTag("xgames_banner_${it.id}")) }
        // Only the Empty state shows the no-banners text; Hidden shows nothing at all.
        if (banners == PopularUiState.Empty) Text(stringResource(R.string.games_no_banners), Modifier.testTag("xgames_banners_empty"))
        (jackpot as? PopularUiContent<*>)?.let { Text(stringResource(R.string.games_jackpot, it.data.toString()), Modifier.testTag("xgames_jackpot")) }
        (wheel as? PopularUiContent<*>)?.let { Text((it.data as GpResult).gameName, Modifier.clickable { viewModel.onLuckyWheelClick() }.testTag("xgames_wheel")) }
        (games as? PopularUiContent<*>)?.data.let { it as? PopularGamesContent }?.let { content ->
            content.favoritesGames.forEach { favorite ->
                Text(favorite.game.name, Modifier.clickable { viewModel.onSliderClick(favorite.game) }.testTag("xgames_slider_${favorite.game.gameId.id}"))
            }
            // Each category shows its name, then its games; a tap on a game goes through the
            // category-card path, not the slider's.
            content.games.forEach { category ->
                Text(category.name)
                category.games.forEach { game ->
                    Text(game.name, Modifier.clickable { viewModel.onCategoryGameClick(game) }.testTag("xgames_game_${game.gameId.id}"))
                }
            }
        }
    }
}
