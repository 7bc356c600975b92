/*
 * Shows a tennis player's wins and losses. The view model is built from the SPORT_ID argument,
 * with one repository holder passed as both its data source and its filter source. A button opens
 * FilterWinLossScreen, whose view model writes the applied filter into the repository's data
 * source. The state is rendered as an error, no connection, loading, or a list of rows.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.common.presentation.DelegateList
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.common.presentation.textDelegate
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRow
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.filter.FilterWinLossScreen
import resources.R

class TennisWinLossFragment : StatisticFragment() {
    val viewModel: TennisWinLossViewModel by viewModels {
        viewModelFactory {
            initializer {
                // One holder is passed twice, so rows and filter both resolve through the same
                // repository and its DataSource.
                val holder = RepositoryHolder(component.statisticModule.winLossRepository)
                TennisWinLossViewModel(args.getLong(SPORT_ID), holder, holder, CoroutineDispatchers(), component.internetConnectionProvider.observe())
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        // Navigation to the filter screen goes straight through the router, not through the view
        // model.
        Button({ component.router.navigateTo(FilterWinLossScreen()) }, Modifier.testTag("win_loss_filter")) { Text(stringResource(R.string.statistic_selectors)) }
        // TennisWinLossState is sealed and every case is listed, so no else branch is needed.
        when (val state = viewModel.state.collectAsState().value) {
            TennisWinLossError -> Text(stringResource(R.string.statistic_error))
            TennisWinLossNoConnection -> Text(stringResource(R.string.statistic_no_connection))
            TennisWinLossLoading -> Text(stringResource(R.string.statistic_loading))
            is TennisWinLossContent -> DelegateList(
                state.rows,
                textDelegate<WinLossRow>({ item, _, _ -> item is WinLossRow }, TennisWinLossItemInflater) { "${it.player}: ${it.wins}-${it.losses}" },
            )
        }
    }
}

/**
 * Opens the wins and losses list for a sport.
 */
class TennisWinLossScreen(private val sportId: Long) : Screen {
    /**
     * The sport id is stored as a Long under SPORT_ID, which is what the fragment's initializer
     * reads.
     */
    override fun createFragment() = TennisWinLossFragment().apply { arguments = bundleOf(StatisticFragment.SPORT_ID to sportId) }
}
