/*
 * Timeout picker. TimeoutViewModel holds the options, the chosen option, a loading flag and error
 * events. TimeoutFragment lists the options, marks the chosen one with a check and adds an OK
 * entry. OK runs the confirmation in viewModelScope, and a failure becomes an error event and
 * clears loading. An EmptyLimitsAction passed to onAction reports that no timeout was set.
 */
package org.galtalin.responsible_game.impl.presentation.limits.timeout

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.client1.di.viewModelOf
import org.galtalin.responsible_game.impl.domain.usecase.limits.GetLimitsUseCase
import org.galtalin.ui_core.utils.*

data class ErrorMessageEvent(val message: String)

object EmptyLimitsAction

data class TimeoutOption(val id: Int, val title: String)

class TimeoutViewModel(val getLimitsUseCase: GetLimitsUseCase, val contextProvider: Router, val options: List<TimeoutOption>) : ViewModel() {
    /**
     * replay = 1, so a re-created view still shows the last message.
     */
    val errorEvents = MutableSharedFlow<ErrorMessageEvent>(replay = 1)
    val loading = MutableStateFlow(false)
    /**
     * options must not be empty; otherwise first() throws while the view model is being built.
     */
    val selectedLimit = MutableStateFlow(options.first())

    fun onAction(action: Any) {
        // Any other action is ignored.
        if (action == EmptyLimitsAction) errorEvents.tryEmit(ErrorMessageEvent("No timeout was set")).also { loading.value = false }
    }

    fun onOkClicked() = viewModelScope.launch {
        runCatching { onConfirmationDialogOkClicked() }.onFailure { emitError(ErrorMessageEvent(it.message.orEmpty())).also { loading.value = false } }
    }
}

class TimeoutFragment : Fragment() {
    val viewModel by viewModelOf { timeoutViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val options = column()
        val message = label()
        collectView(viewModel.selectedLimit) { selected ->
            options.removeAllViews()
            // Options are compared whole, so two with the same id and title would both be checked.
            // A click sets the selection directly on the view model.
            viewModel.options.forEach { options.addView(label(it.title + if (it == selected) " ✓" else "") { viewModel.selectedLimit.value = it }) }
        }
        // When loading turns false, the previous text stays in place.
        collectView(viewModel.loading) { if (it) message.text = "Loading" }
        collectView(viewModel.errorEvents) { message.text = it.message }
        return column(options, label("OK") { viewModel.onOkClicked() }, message)
    }
}
