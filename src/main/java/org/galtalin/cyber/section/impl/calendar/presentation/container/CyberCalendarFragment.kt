/*
 * Hosts the cyber calendar in Compose. It shows a back and title row, one button per toolbar
 * segment, and the days page for the calendar type at the toolbar's current index. Toolbar state
 * comes from CalendarToolbarController. Each page gets its own CyberCalendarDaysOfWeekViewModel
 * from this fragment's ViewModelStore, and DaysOfWeekPage draws that model's header row and then
 * its events, error or loading text.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.container

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import calendarmodel.CyberCalendarSelectedDateModel
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.galtalin.cyber.section.impl.calendar.domain.SetSelectedDateUseCase
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek.Content
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekViewModel
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek.ErrorMessageEvent
import resources.R

object CyberCalendarScreen : Screen {
    override fun createFragment() = CyberCalendarFragment()
}

class CyberCalendarViewModel(routerHolder: RouterHolder, private val setSelectedDate: SetSelectedDateUseCase, private val clock: () -> Long) : ViewModel() {
    /** A title click goes back to today. */
    val toolbar = CalendarToolbarController(CalendarToolbarDelegate(routerHolder, viewModelScope) { setSelectedDate(CyberCalendarSelectedDateModel(clock())) })
}

class CyberCalendarFragment : Fragment() {
    /**
     * Built once per fragment ViewModelStore from the app component, so it outlives configuration
     * changes.
     */
    val viewModel: CyberCalendarViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.cyberChampsModule.calendarViewModel() } } }

    /**
     * Keyed by type.name, so each type gets one view model that is reused when its segment is
     * picked again; the factory runs only when that key is absent.
     */
    fun page(type: CyberCalendarType): CyberCalendarDaysOfWeekViewModel = ViewModelProvider(
        this,
        viewModelFactory { initializer { requireContext().appComponent.cyberChampsModule.daysOfWeekViewModel(type) } },
    )[type.name, CyberCalendarDaysOfWeekViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val toolbar by viewModel.toolbar.toolbarState.collectAsState()
                Column(Modifier.padding(8.dp)) {
                    Row {
                        TextButton(onClick = viewModel.toolbar::onBackClicked, Modifier.testTag("calendar_back")) { Text("<") }
                        TextButton(onClick = viewModel.toolbar::onTitleClicked, Modifier.testTag("calendar_title")) { Text(stringResource(R.string.cyber_calendar)) }
                    }
                    Row {
                        toolbar.segments.forEachIndexed { index, title ->
                            TextButton(onClick = { viewModel.toolbar.onSegmentSelected(index) }, Modifier.testTag("segment_$index")) {
                                Text((if (index == toolbar.currentPageIndex) "• " else "") + stringResource(title))
                            }
                        }
                    }
                    // Index 0 picks WEEK and 1 picks THREE_DAY, by entries order; any other index
                    // throws IndexOutOfBoundsException.
                    val index = viewModel.toolbar.currentPageIndex(toolbar)
                    // key(index) discards the old page's composition when the segment changes, so
                    // its collectors stop and the new page starts fresh.
                    key(index) { DaysOfWeekPage(page(CyberCalendarType.entries[index])) }
                }
            }
        }
}

@Composable
private fun DaysOfWeekPage(viewModel: CyberCalendarDaysOfWeekViewModel) {
    // state is a cold flow, so its onStart work runs again whenever this composable starts
    // collecting it.
    val state by viewModel.state.collectAsState(null)
    val header by viewModel.headerState.collectAsState()
    // Only the first numbers row is drawn, and nothing shows while the header is null or has no
    // rows.
    header?.numbers?.firstOrNull()?.let { row ->
        Row {
            row.weeksPeriod.forEach { day ->
                val dayText = DateFormat.format("d", day.start).toString()
                // The day equal to the row's selected period is bracketed, as in [5]; a click
                // passes that day's start to onDayClicked.
                Text(if (day == row.selectedPeriod) "[$dayText]" else dayText, Modifier.testTag("day_${day.start}").clickable { viewModel.onDayClicked(day.start) }.padding(6.dp))
            }
        }
    }
    // Content lists one line per event and ErrorMessageEvent shows the error text; Loading and the
    // initial null both show the loading text.
    when (val data = state) {
        is Content -> data.numbers.sections.forEach { event ->
            Text("${DateFormat.format("d MMM", event.date)} ${event.sportName}: ${event.count}", Modifier.testTag("calendar_event"))
        }
        is ErrorMessageEvent -> Text(stringResource(R.string.cyber_load_error))
        else -> Text(stringResource(R.string.cyber_loading))
    }
}
