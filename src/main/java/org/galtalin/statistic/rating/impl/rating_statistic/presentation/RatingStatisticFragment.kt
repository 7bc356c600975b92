package org.galtalin.statistic.rating.impl.rating_statistic.presentation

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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.statistic.rating.api.di.RatingStatisticScreenParams
import org.galtalin.statistic.rating.impl.rating_statistic.data.repository.RatingStatisticRepositoryImpl
import org.galtalin.statistic.rating.impl.rating_statistic.data.repository.SelectorsCache
import resources.R

class RatingStatisticFragment : Fragment() {
    val viewModel: RatingStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                val module = requireContext().appComponent.statisticModule
                val id = requireArguments().getString(ID).orEmpty()
                val params = if (requireArguments().getBoolean(BY_GAME)) {
                    RatingStatisticScreenParams.GameParamsStatistic(id)
                } else {
                    RatingStatisticScreenParams.EventParamsStatistic(id)
                }
                val cache = SelectorsCache()
                RatingStatisticViewModel(params, RatingStatisticRepositoryImpl({ module.api }, cache, module.settings), cache)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { RatingStatisticContent(viewModel) } }

    companion object {
        const val ID = "id"
        const val BY_GAME = "byGame"
    }
}

@Composable
private fun RatingStatisticContent(viewModel: RatingStatisticViewModel) {
    val state by viewModel.state.collectAsState()
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        state.selectors?.options?.forEach { (type, options) ->
            Row {
                options.forEach { option ->
                    Button(onClick = { viewModel.select(type, option.name) }, Modifier.testTag("rating_${type}_${option.name}"), enabled = !option.isSelected) {
                        Text(option.name)
                    }
                }
            }
        }
        if (state.isError) Text(stringResource(R.string.statistic_error))
        state.rows.forEach { Text("${it.place}. ${it.name} ${it.points}") }
        if (state.hasMore) Button(onClick = viewModel::loadMore, Modifier.testTag("rating_more")) { Text(stringResource(R.string.statistic_more)) }
    }
}

class RatingStatisticScreen(private val params: RatingStatisticScreenParams) : Screen {
    override fun createFragment() = RatingStatisticFragment().apply {
        arguments = bundleOf(RatingStatisticFragment.ID to params.id, RatingStatisticFragment.BY_GAME to (params is RatingStatisticScreenParams.GameParamsStatistic))
    }
}
