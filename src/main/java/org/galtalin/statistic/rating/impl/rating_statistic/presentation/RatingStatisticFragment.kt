/*
 * Shows a rating list with its filter selectors. Each selector type is a row of option buttons
 * with the selected one disabled; below come the ranked rows, then a More button while further
 * pages may exist. The fragment rebuilds the screen params from its arguments, an id plus a byGame
 * flag written by RatingStatisticScreen, and wires one SelectorsCache into both the repository and
 * the view model. All data arrives through the view model's single state flow.
 */
package org.galtalin.statistic.rating.impl.rating_statistic.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.rating.api.di.RatingStatisticScreenParams
import org.galtalin.statistic.rating.impl.rating_statistic.data.repository.RatingStatisticRepositoryImpl
import org.galtalin.statistic.rating.impl.rating_statistic.data.repository.SelectorsCache
import resources.R

class RatingStatisticFragment : StatisticFragment() {
    val viewModel: RatingStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                val module = component.statisticModule
                val id = args.getString(ID).orEmpty()
                // getBoolean returns false when the key is absent, so a missing flag opens the
                // event variant.
                val params = if (args.getBoolean("byGame")) RatingStatisticScreenParams.GameParamsStatistic(id) else RatingStatisticScreenParams.EventParamsStatistic(id)
                // The same cache goes to the repository and to the view model, which clears it on
                // each selection.
                val cache = SelectorsCache()
                RatingStatisticViewModel(params, RatingStatisticRepositoryImpl({ module.api }, cache, module.settings), cache)
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val state by viewModel.state.collectAsState()
        // Nothing is drawn here until the first load has provided selectors.
        state.selectors?.options?.forEach { (type, options) ->
            Row {
                // Clicking an option selects it within its type and restarts loading from the
                // first page; the current option is disabled and cannot be clicked again.
                options.forEach { option ->
                    Button(onClick = { viewModel.select(type, option.name) }, Modifier.testTag("rating_${type}_${option.name}"), enabled = !option.isSelected) {
                        Text(option.name)
                    }
                }
            }
        }
        // The error text shows alongside any rows already loaded.
        if (state.isError) Text(stringResource(R.string.statistic_error))
        // Rows accumulate across pages in the order they were loaded.
        state.rows.forEach { Text("${it.place}. ${it.name} ${it.points}") }
        // hasMore is true only when the last page came back full. With exactly 40 rows in total,
        // the second page is full, so the button stays, and the third request returns empty.
        if (state.hasMore) Button(onClick = viewModel::loadMore, Modifier.testTag("rating_more")) { Text(stringResource(R.string.statistic_more)) }
    }
}

class RatingStatisticScreen(private val params: RatingStatisticScreenParams) : Screen {
    override fun createFragment() = RatingStatisticFragment().apply {
        // The params subclass is flattened into an id and a boolean; the fragment turns them back
        // into the same subclass.
        arguments = bundleOf(StatisticFragment.ID to params.id, "byGame" to (params is RatingStatisticScreenParams.GameParamsStatistic))
    }
}
