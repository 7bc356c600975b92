package org.galtalin.statistic.lastgames.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.statistic.lastgames.data.repository.LastGameRepositoryImpl
import org.galtalin.statistic.lastgames.domain.model.FilterModel
import resources.R

class LastGamesFragment : Fragment() {
    val viewModel: LastGamesViewModel by viewModels {
        viewModelFactory {
            initializer {
                LastGamesViewModel(requireArguments().getString(GAME_ID).orEmpty(), LastGameRepositoryImpl(requireContext().appComponent.statisticModule.api))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            val games by viewModel.repository.lastGames.collectAsState()
            val selected by viewModel.filter.collectAsState()
            val isError by viewModel.isError.collectAsState()
            Column(Modifier.padding(16.dp)) {
                Row {
                    FilterModel.entries.forEach { filter ->
                        Button(onClick = { viewModel.selectFilter(filter) }, Modifier.testTag("last_games_$filter"), enabled = filter != selected) { Text(filter.name) }
                    }
                }
                if (isError) Text(stringResource(R.string.statistic_error))
                games?.forEach { Text("${it.title} ${it.score}") }
            }
        }
    }

    companion object {
        const val GAME_ID = "gameId"
    }
}

class LastGamesScreen(private val gameId: String) : Screen {
    override fun createFragment() = LastGamesFragment().apply { arguments = bundleOf(LastGamesFragment.GAME_ID to gameId) }
}
