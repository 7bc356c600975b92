package org.galtalin.statistic.upcoming_events.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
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
import resources.R

class UpcomingEventsFragment : Fragment() {
    val viewModel: UpcomingEventsViewModel by viewModels {
        viewModelFactory {
            initializer {
                UpcomingEventsViewModel(requireArguments().getLong(SPORT_ID), requireContext().appComponent.statisticModule.upcomingEventsRepository)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            val events by viewModel.events.collectAsState()
            val isError by viewModel.isError.collectAsState()
            Column(Modifier.padding(16.dp)) {
                if (isError) Text(stringResource(R.string.statistic_error))
                events?.forEach { Text("${it.startDate} ${it.tournament}: ${it.hostTeam.title} - ${it.guestTeam.title}") }
            }
        }
    }

    companion object {
        const val SPORT_ID = "sportId"
    }
}

class UpcomingEventsScreen(private val sportId: Long) : Screen {
    override fun createFragment() = UpcomingEventsFragment().apply { arguments = bundleOf(UpcomingEventsFragment.SPORT_ID to sportId) }
}
