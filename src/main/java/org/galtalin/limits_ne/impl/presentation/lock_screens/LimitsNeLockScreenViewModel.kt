/*
 * Lock screen that asks the user to confirm or decline the limits of one group. The group id
 * travels as the "group" argument into the view model. A failed confirmation puts its message into
 * error, which the fragment shows below the two buttons.
 */
package org.galtalin.limits_ne.impl.presentation.lock_screens

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Router
import navigation.Screen
import org.galtalin.client1.di.viewModelOf
import org.galtalin.limits_ne.impl.data.repositories.LimitsRepository
import org.galtalin.ui_core.utils.*

class LimitsNeLockScreen(val groupId: Int) : Screen {
    // This key must match the one the fragment reads when it builds its view model.
    override fun createFragment() = LimitsNeLockScreenFragment().apply { arguments = Bundle().apply { putInt("group", groupId) } }
}

class LimitsNeLockScreenViewModel(val confirmLimitUseCase: ConfirmLimitUseCase, val limitGroup: LimitGroup, val router: Router) : ViewModel() {
    class ConfirmLimitUseCase(val repository: LimitsRepository)

    data class LimitGroup(val id: Int)

    val error = MutableStateFlow("")

    /**
     * Runs in viewModelScope, so a request in flight outlives view recreation; a failure without a
     * message shows as empty text.
     */
    fun onConfirmClicked(confirm: Boolean) = viewModelScope.launch { runCatching { sendLimitConfirmation(confirm) }.onFailure { error.value = it.message.orEmpty() } }
}

class LimitsNeLockScreenFragment : Fragment() {
    val viewModel by viewModelOf { limitsNeLockScreenViewModel(requireArguments().getInt("group")) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val error = label()
        collectView(viewModel.error) { error.text = it }
        return column(label("Confirm") { viewModel.onConfirmClicked(true) }, label("Decline") { viewModel.onConfirmClicked(false) }, error)
    }
}
