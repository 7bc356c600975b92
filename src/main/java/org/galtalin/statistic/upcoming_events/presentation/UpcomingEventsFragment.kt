/*
 * Lists a sport's upcoming events as lines of text, with the error text above them when loading
 * failed. The fragment builds its view model from the SPORT_ID argument and the statistic module's
 * repository, and reads the view model's two state flows. UpcomingEventsScreen puts the sport id
 * into the fragment's arguments.
 */
package org.galtalin.statistic.upcoming_events.presentation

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
import org.galtalin.statistic.common.presentation.StatisticFragment
import resources.R

class UpcomingEventsFragment : StatisticFragment() {
    val viewModel: UpcomingEventsViewModel by viewModels {
        viewModelFactory { initializer { UpcomingEventsViewModel(args.getLong(SPORT_ID), component.statisticModule.upcomingEventsRepository) } }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val events by viewModel.events.collectAsState()
        val isError by viewModel.isError.collectAsState()
        if (isError) Text(stringResource(R.string.statistic_error))
        // events stays null until a load succeeds, so nothing is listed before then or after a
        // failure. An empty result lists nothing either.
        events?.forEach { Text("${it.startDate} ${it.tournament}: ${it.hostTeam.title} - ${it.guestTeam.title}") }
    }
}

class UpcomingEventsScreen(private val sportId: Long) : Screen {
    override fun createFragment() = UpcomingEventsFragment().apply { arguments = bundleOf(StatisticFragment.SPORT_ID to sportId) }
}
