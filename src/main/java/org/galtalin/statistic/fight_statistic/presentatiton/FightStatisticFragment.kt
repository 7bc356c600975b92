package org.galtalin.statistic.fight_statistic.presentatiton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.statistic.common.presentation.StatisticErrorHandler
import org.galtalin.statistic.fight_statistic.presentatiton.viewmodel.FightStatisticViewModel
import resources.R
import resourcesimpl.ResourceManagerImpl
import uimodel.StatisticContentState
import uimodel.StatisticErrorState
import uimodel.StatisticHeaderUiModel
import uimodel.StatisticRowUiModel

class FightStatisticFragment : Fragment() {
    val viewModel: FightStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val module = component.statisticModule
                val gameId = requireArguments().getString(GAME_ID).orEmpty()
                val sportId = requireArguments().getLong(SPORT_ID)
                FightStatisticViewModel(
                    gameId = gameId,
                    sportId = sportId,
                    getFightStatisticUseCase = module.getFightStatisticUseCase,
                    resourceManager = ResourceManagerImpl(component.application),
                    errorHandler = StatisticErrorHandler(),
                    getTeamImagesUseCase = { game, sport, theme, _ -> module.api.getTeamImages(game, sport, theme) },
                    updateHeaderDataUseCase = module.headerRepository::update,
                    header = module.headerRepository.header(gameId),
                    coreHeaderModel = module.coreHeaderModel(sportId),
                    theme = component.themeStorage.theme,
                    connection = component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            val state by viewModel.state.collectAsState()
            Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                state.event?.let { Text(it) }
                Text(state.teamStatisticImages.joinToString(" | "))
                when (val components = state.componentsList) {
                    is StatisticContentState -> components.list.forEach { item ->
                        when (item) {
                            is StatisticHeaderUiModel -> Text(item.title)
                            is StatisticRowUiModel -> Text("${item.firstValue} | ${item.titleText} | ${item.secondValue}")
                        }
                    }
                    is StatisticErrorState -> Text(stringResource(R.string.statistic_error))
                    else -> Text(stringResource(R.string.statistic_loading))
                }
            }
        }
    }

    companion object {
        const val GAME_ID = "gameId"
        const val SPORT_ID = "sportId"
    }
}

class FightStatisticScreen(private val gameId: String, private val sportId: Long) : Screen {
    override fun createFragment() = FightStatisticFragment().apply {
        arguments = bundleOf(FightStatisticFragment.GAME_ID to gameId, FightStatisticFragment.SPORT_ID to sportId)
    }
}
