/*
 * Shows the fight statistic screen and provides the screen object that opens it. The fragment
 * builds its view model from the statistic module and from the game and sport ids in its
 * arguments. It renders the view model state as plain text: an optional event, the team images
 * joined by bars, and then content rows, an error message or a loading message. The screen object
 * puts the same two ids into the fragment arguments under the keys the fragment reads back.
 */
package org.galtalin.statistic.fight_statistic.presentatiton

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticErrorHandler
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.fight_statistic.presentatiton.viewmodel.FightStatisticViewModel
import resources.R
import resourcesimpl.ResourceManagerImpl
import uimodel.StatisticContentState
import uimodel.StatisticErrorState
import uimodel.StatisticHeaderUiModel
import uimodel.StatisticRowUiModel

class FightStatisticFragment : StatisticFragment() {
    val viewModel: FightStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                val module = component.statisticModule
                // A missing game id becomes an empty string, never null.
                val gameId = args.getString(GAME_ID).orEmpty()
                val sportId = args.getLong(SPORT_ID)
                FightStatisticViewModel(
                    gameId,
                    sportId,
                    module.getFightStatisticUseCase,
                    ResourceManagerImpl(component.application),
                    StatisticErrorHandler(),
                    { game, sport, theme, _ -> module.api.getTeamImages(game, sport, theme) },
                    module.headerRepository::update,
                    module.headerRepository.header(gameId),
                    module.coreHeaderModel(sportId),
                    component.themeStorage.theme,
                    component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val state by viewModel.state.collectAsState()
        state.event?.let { Text(it) }
        Text(state.teamStatisticImages.joinToString(" | "))
        // Content shows one line per item, StatisticErrorState shows the error text, and any other
        // state, shimmers included, shows the loading text.
        when (val components = state.componentsList) {
            is StatisticContentState -> components.list.forEach { item ->
                when (item) {
                    is StatisticHeaderUiModel -> Text(item.title)
                    is StatisticRowUiModel -> Text("${item.firstValue} | ${item.titleText} | ${item.secondValue}")
                }
            }
            StatisticErrorState -> Text(stringResource(R.string.statistic_error))
            else -> Text(stringResource(R.string.statistic_loading))
        }
    }
}

class FightStatisticScreen(private val gameId: String, private val sportId: Long) : Screen {
    override fun createFragment() = FightStatisticFragment().apply {
        // These keys must match the ones the fragment reads in its view model initializer.
        arguments = bundleOf(StatisticFragment.GAME_ID to gameId, StatisticFragment.SPORT_ID to sportId)
    }
}
