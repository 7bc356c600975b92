/*
 * Shows the user's daily tasks in Compose and ties their refresh to the fragment's lifecycle. The
 * fragment reads four flows of the shared DailyTasksState. The view model only starts and stops
 * the refresh delegate, which loads tasks into that state. Starting picks Immediate, Restored or
 * Resumed refresh, depending on whether the view comes from saved state or follows a stop.
 * Stopping cancels the delegate's timer and its running load.
 */
package org.galtalin.aggregator.daily_tasks.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.key
import androidx.compose.ui.viewinterop.AndroidView
import org.galtalin.uikit_aggregator.aggregatorGiftCard.view.AggregatorTimerIconView
import org.galtalin.uikit_aggregator.aggregatorGiftCard.view.AggregatorTimerView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import dailytasks.DailyTasksState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.aggregator.daily_tasks.impl.presentation.delegates.DailyTaskRefreshViewModelDelegateImpl
import org.galtalin.client1.appComponent
import refresh.ImmediateRefreshState
import refresh.RestoredRefreshState
import refresh.ResumedRefreshState

object DailyTasksScreen : Screen {
    override fun createFragment() = DailyTasksFragment()
}

class DailyTasksViewModel(val tasks: DailyTasksState, refresh: (DailyTasksViewModel) -> DailyTaskRefreshViewModelDelegateImpl) : ViewModel() {
    /**
     * The refresh delegate's stop callback sets this to false.
     */
    val loader = MutableStateFlow(true)
    /**
     * The delegate is built after loader exists. The factory gets this view model so the delegate
     * can run in its scope.
     */
    val refresh = refresh(this)
    private var started = false

    fun onStart(restored: Boolean) {
        // The first start gives Immediate, a view rebuilt from saved state gives Restored, and a
        // start after a stop gives Resumed.
        refresh.refresh(if (restored) RestoredRefreshState else if (started) ResumedRefreshState else ImmediateRefreshState)
        started = true
    }

    fun onStop() = refresh.finishRefresh()

    fun reload() {
        // Loads all tasks once in the view model's scope, apart from the timer.
        viewModelScope.launch { refresh.updateDailyTasks() }
    }
}

/** The user's daily tasks: available, active and finished. */
class DailyTasksFragment : Fragment() {
    val viewModel: DailyTasksViewModel by viewModels {
        // The view model is built by the app's casino module, so it shares that module's
        // DailyTasksState.
        viewModelFactory { initializer { requireContext().appComponent.aggregatorModule.dailyTasksViewModel() } }
    }

    private var stopped = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // onCreateView starts refresh itself, so the onStart that follows must not start it again.
        stopped = false
        viewModel.onStart(restored = savedInstanceState != null)
        return ComposeView(requireContext()).apply {
            setContent {
                val loading by viewModel.tasks.loading.collectAsState()
                val available by viewModel.tasks.available.collectAsState()
                val active by viewModel.tasks.active.collectAsState()
                val history by viewModel.tasks.history.collectAsState()
                Column(Modifier.padding(8.dp)) {
                    Text("$loading", Modifier.testTag("daily_tasks_state"))
                    available.forEach { task ->
                        Text("New: ${task.title}", Modifier.testTag("available_${task.id}"))
                        // key rebuilds the timer view when a task's id or end time changes,
                        // because endsAt is set only when the view is created.
                        key(task.id, task.endsAt) { AndroidView({ AggregatorTimerIconView(it).apply { endsAt = task.endsAt; tag = "available_timer_${task.id}" } }) }
                    }
                    active.forEach { task ->
                        Text("${task.title} ${task.progress}/${task.target}", Modifier.testTag("active_${task.id}"))
                        // Active task timers are rebuilt the same way.
                        key(task.id, task.endsAt) { AndroidView({ AggregatorTimerView(it).apply { endsAt = task.endsAt; tag = "active_timer_${task.id}" } }) }
                    }
                    history.forEach { Text("Done: ${it.title}", Modifier.testTag("history_${it.id}")) }
                    Button(viewModel::reload, Modifier.testTag("daily_tasks_reload")) { Text("Refresh") }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (stopped) {
            stopped = false
            viewModel.onStart(restored = false)
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
        // Refresh stays cancelled while the screen is stopped; onStart resumes it.
        viewModel.onStop()
    }
}
