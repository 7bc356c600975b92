/*
 * One fragment serves two screens, chosen by its arguments. DepositLimitsScreen builds it with no
 * arguments and gets a grid of deposit limit choices, while DepositLockScreen stores a pending
 * limit's type id and value and gets Accept and Decline. Clicks run suspend work in
 * lifecycleScope, and failures reach each view model's emitError, then the shared ErrorCallback,
 * which writes them to the message label. Both view models are built lazily from the app
 * component's responsible game module, with that callback.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.responsible_game.impl.domain.models.*
import org.galtalin.ui_core.utils.*

object DepositLimitsScreen : Screen {
    override fun createFragment() = DepositLimitsFragment()
}

class DepositLockScreen(val limit: LimitModel) : Screen {
    /**
     * Only these two Int arguments are read back; the presence of arguments is what selects the
     * lock branch in onCreateView.
     */
    override fun createFragment() = DepositLimitsFragment().apply { arguments = Bundle().apply { putInt("type", limit.limitType.id); putInt("value", limit.value) } }
}

class DepositLimitsFragment : Fragment() {
    private val module get() = requireContext().appComponent.responsibleGameModule
    private lateinit var message: TextView
    /**
     * Unwraps DepositLimitsErrorMessage and shows any other error, such as the plain String the
     * lock view model gets, through toString. It reads message, so it must not fire before
     * onCreateView assigns it.
     */
    private val callback = ErrorCallback { message.text = (it as? DepositLimitsErrorMessage)?.message ?: it.toString() }
    val viewModel by lazy { module.depositLimitsViewModel(callback) }
    val lockViewModel by lazy { module.depositLockScreenViewModel(callback) }

    /**
     * Each click launches its own coroutine, which is cancelled along with the fragment's
     * lifecycle.
     */
    private fun row(text: String, block: suspend () -> Unit) = label(text) { lifecycleScope.launch { block() } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        message = label()
        // getInt returns an Int, never null, so only a null arguments bundle takes the list
        // branch. There, ids 1 to 3 are the three deposit periods crossed with every backend
        // amount. With two amounts this gives six rows, such as "deposit limit day: 100".
        val type = arguments?.getInt("type") ?: return column(
            *(1..3).flatMap { type ->
                module.backend.depositAmounts.map { amount ->
                    row("${LimitTypeEnum.fromValue(type).title}: $amount") {
                        // Any exception from onLimitSet is wrapped in DepositLimitsErrorMessage,
                        // with empty text when it has no message, so the callback shows its text.
                        runCatching { viewModel.onLimitSet(amount, type) }.onFailure { viewModel.emitError(DepositLimitsErrorMessage(it.message.orEmpty())) }
                    }
                }
            }.toTypedArray(),
            message,
        ).also { collectView(module.router.events) { if (it == LimitAppliedEvent) message.text = "Limit applied" } }
        // Sends the limit id together with the user's choice; a failure goes to emitError as a
        // bare string.
        val lock: suspend (Boolean) -> Unit = { accept -> runCatching { lockViewModel.setLimitAction(LimitActionParams(type, accept)) }.onFailure { lockViewModel.emitError(it.message.orEmpty()) } }
        // The header shows the pending limit read from the arguments, e.g. "deposit limit week:
        // 500".
        return column(label("${LimitTypeEnum.fromValue(type).title}: ${requireArguments().getInt("value")}"), row("Accept") { lock(true) }, row("Decline") { lock(false) }, message)
    }
}
