/*
 * Shows the balance management screen, built from plain Android views plus one ComposeView.
 * BalanceManagementScreen passes the style, the SMS code and the navigation path in the fragment's
 * arguments. The fragment builds BalanceManagementViewModel from app component parts, plus an
 * AccountNumberViewModel. Coroutines bound to the view lifecycle copy view model flows into text
 * views, the warning box and navigation. pagingList turns a PagingData flow into a vertical list
 * that is rebuilt on every change.
 */
package org.galtalin.feature.balance_management.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import navigation.PaymentNavigator
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.feature.balance_management.impl.data.ActiveBalanceScenario
import org.galtalin.feature.balance_management.impl.presentation.compose.tabs.BalanceTabs
import org.galtalin.support.impl.presentation.SupportMenuScreen
import resources.R
import resourcesimpl.ResourceManagerImpl
import screens.ErrorResult
import uimodel.BalanceCardUiModel
import uimodel.BalanceUiItem
import uimodel.LegalUiModel
import uimodel.TitleUiItem

/** The balance management screen; [style] is the card style, [navigatePath] a navigation that waits for the screen's content. */
data class BalanceManagementScreen(val style: String = "cards", val inSmsCode: String = "", val navigatePath: String = "") : Screen {
    /**
     * These keys must match the getString calls in the factory. The screen's fields are non-null,
     * so the !! reads there find a value.
     */
    override fun createFragment() = BalanceManagementFragment().apply {
        arguments = bundleOf("style" to style, "sms" to inSmsCode, "path" to navigatePath)
    }
}

class BalanceManagementFragment : Fragment() {
    val viewModel: BalanceManagementViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val args = requireArguments()
                // The same scenario goes into the view model and into the last lambda, which
                // refreshes balances through it.
                val scenario = ActiveBalanceScenario(component.balanceRepository)
                // The lambdas supply, in order, the navigation path mapping and the account change
                // warning toggle. Only a config value equal to true turns that toggle on. Next
                // come a pay-in/pay-out blocked pair and an SMS code check that passes any
                // non-empty code. The last one tells whether a balance id is primary or multi, and
                // yields false for an unknown id.
                BalanceManagementViewModel(
                    BalanceManagementParams(BalanceManagementParams.UiConfig(args.getString("style")!!), args.getString("sms")!!, args.getString("path")!!),
                    scenario,
                    component.transactionsRepository,
                    ResourceManagerImpl(component.application),
                    component.router,
                    PaymentNavigator(component::blockPaymentNavigator),
                    { path ->
                        when (path) {
                            // BALANCES opens a new default BalanceManagementScreen and ADD_BALANCE
                            // opens a placeholder. Any other path yields an ErrorResult carrying
                            // the path.
                            BalanceManagementViewModel.NavigatePath.BALANCES.value -> BalanceManagementScreen()
                            BalanceManagementViewModel.NavigatePath.ADD_BALANCE.value -> TabPlaceholderScreen(R.string.balance_management_add)
                            else -> ErrorResult(IllegalArgumentException(path))
                        }
                    },
                    BalanceFatmanLogger(component.fatmanLogger),
                    component.internetConnectionProvider,
                    EmptyViewFactory(component.application),
                    FeatureToggles { component.remoteConfigRepository.currentConfig.value["accountChangeWarning"] == true },
                    { component.verificationBackend.payInBlocked to component.verificationBackend.payOutBlocked },
                    { code -> code.isNotEmpty() },
                    { id -> scenario.balances().firstOrNull { it.id == id }?.typeAccount?.isPrimaryOrMulti() == true },
                )
            }
        }
    }
    val accountNumberViewModel: AccountNumberViewModel by viewModels {
        viewModelFactory {
            initializer {
                AccountNumberViewModel(LoadAccountNumberScenario(GetAccountNumberUseCase(requireContext().appComponent.transactionsRepository)))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Reading viewModel here creates it, if it does not exist yet, before any view is wired.
        val vm = viewModel
        val card = TextView(context)
        val accountNumber = TextView(context)
        val status = TextView(context)
        val warning = TextView(context)
        val warningBox = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Holds the warning shown now, so that Change knows which balance to apply.
        var pendingWarning: AccountChangeWarningEvent? = null
        // null hides the box and clears its text. Any event shows its message.
        fun showWarning(event: AccountChangeWarningEvent?) {
            pendingWarning = event
            warning.text = event?.message.orEmpty()
            warningBox.visibility = if (event == null) View.GONE else View.VISIBLE
        }
        fun button(title: String, onClick: () -> Unit) = Button(context).apply {
            text = title
            setOnClickListener { onClick() }
        }
        // Change applies the pending balance if there is one, and both buttons hide the box
        // afterwards.
        listOf(
            warning,
            button("Change") { pendingWarning?.let { vm.changeBalance(it.balance) }.also { showWarning(null) } },
            button("Keep") { vm.onCancelSelectedBalance().also { showWarning(null) } },
        ).forEach(warningBox::addView)
        showWarning(null)
        // A balance row is a button that calls onBalanceClick. A title becomes text, and any other
        // item an empty View.
        val balances = pagingList(vm.pagingData) { item ->
            when (item) {
                is BalanceUiItem -> button("${item.name}: ${item.money} ${item.currencySymbol}") { vm.onBalanceClick(item) }
                is TitleUiItem -> TextView(context).apply { text = item.title }
                else -> View(context)
            }
        }
        // Null history states are skipped. A legal item's label is its class name without
        // "UiModel", so a class named TermsUiModel gives "Terms".
        val history = pagingList(vm.historyState.filterNotNull().map { it.pagingData }) { item ->
            when (item) {
                is LegalUiModel -> button(item.javaClass.simpleName.removeSuffix("UiModel")) { vm.onLegalClick(item) }
                is TitleUiItem -> TextView(context).apply { text = item.title }
                else -> TextView(context).apply { text = item.toString() }
            }
        }
        // These coroutines are cancelled when the view is destroyed and started again with the
        // next view.
        with(viewLifecycleOwner.lifecycleScope) {
            launch {
                // Any state that is not a BalanceCardUiModel shows "Loading".
                vm.screenState.collect { state ->
                    card.text = (state as? BalanceCardUiModel)?.run { "$title: $money $currencySymbol ($idText)" } ?: "Loading"
                }
            }
            launch { accountNumberViewModel.accountNumberState.collect { accountNumber.text = "Account number: ${it.accountNumber}" } }
            launch {
                // Nothing shows until all four flows have emitted once, and after that any change
                // rebuilds the text. For example, blocked true, no error, offline and a null list
                // give "Payment blocked\nNo connection". The empty-list text appears only when
                // isEmptyList is set.
                combine(vm.paymentBlockedFlow, vm.errorFlow, vm.connected, vm.screenStateFlow) { blocked, error, online, list ->
                    listOfNotNull(
                        "Payment blocked".takeIf { blocked },
                        error?.message,
                        "No connection".takeIf { !online },
                        list?.emptyModel?.text?.takeIf { list.isEmptyList },
                    ).joinToString("\n")
                }.collect { status.text = it }
            }
            // A new warning replaces the pending one.
            launch { vm.accountChangeWarnings.collect { showWarning(it) } }
            // Of all queued events, only OpenPaymentSupport is acted on here.
            launch { vm.eventQueue.events.collect { if (it is OpenPaymentSupport) vm.router.navigateTo(SupportMenuScreen) } }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            (
                listOf(card, accountNumber, status, warningBox) + listOf(
                    button("Deposit") { vm.pay(payIn = true) },
                    button("Withdraw") { vm.pay(payIn = false) },
                    button("Refresh") { vm.refresh() },
                    button("Retry") {
                        // Retry reloads both the balance screen and the account number.
                        vm.retry()
                        accountNumberViewModel.reload()
                    },
                    ComposeView(context).apply {
                        // The tabs get both lists, the refresh events and a callback that
                        // refreshes the view model.
                        setContent { BalanceTabs(listOf("Accounts" to balances, "History" to history), vm.refreshEvents) { vm.refresh() } }
                    },
                )
            ).forEach(::addView)
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets the view model act each time the screen returns to the foreground.
        viewModel.onResume()
    }

    /** A list that shows the items of [flow] and asks for the next page once its last item is shown. */
    private fun <T : Any> pagingList(flow: Flow<PagingData<T>>, row: (T) -> View): LinearLayout {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // lateinit lets render refer to differ before it is assigned. Only differ's own callbacks
        // call render, and those run after the assignment.
        lateinit var differ: AsyncPagingDataDiffer<T>
        // Rebuilds every row. Reading the last item through getItem sends Paging an access hint at
        // that index, which is how the next page gets requested.
        fun render() {
            list.removeAllViews()
            differ.snapshot().items.forEach { list.addView(row(it)) }
            if (differ.itemCount > 0) differ.getItem(differ.itemCount - 1)
        }
        differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<T>() {
                // Items count as the same only when they are equal, so any changed item is treated
                // as a different item.
                override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

                override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
            },
            object : ListUpdateCallback {
                // Every callback rebuilds the whole list, whatever position and count it reports.
                override fun onInserted(position: Int, count: Int) = render()

                override fun onRemoved(position: Int, count: Int) = render()

                override fun onMoved(fromPosition: Int, toPosition: Int) = render()

                override fun onChanged(position: Int, count: Int, payload: Any?) = render()
            },
        )
        // Also renders after each page update, so one change can render more than once.
        differ.addOnPagesUpdatedListener { render() }
        // collectLatest cancels the submitData for older PagingData when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch { flow.collectLatest { differ.submitData(it) } }
        return list
    }
}
