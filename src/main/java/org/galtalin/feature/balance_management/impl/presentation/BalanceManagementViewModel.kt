package org.galtalin.feature.balance_management.impl.presentation

import actions.ActionEntry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import callbacks.CallbackTypes
import callbacks.ErrorCallback
import callbacks.SuccessCallback
import common.resolveResources
import events.EventQueueUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.galtalin.balance.model.BalanceModel
import org.galtalin.feature.balance_management.impl.presentation.paging.TransactionsPagingParams
import org.galtalin.feature.balance_management.impl.presentation.paging.TransactionsPagingSource
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import resources.R
import results.ErrorResult
import uimodel.BalanceCardUiModel
import uimodel.ScreenLoading
import uimodel.TransactionsUiState

class BalanceManagementViewModel : ViewModel() {

    private fun changeActiveBalance(balance: BalanceModel) {
        viewModelScope.launch {
            changeActiveBalanceScenario.execute(balance)
            // Runs only after execute returns, so the invalidated source reloads history for the
            // newly active balance.
            balanceJob?.cancel()
            historyPagingSource?.invalidate()
        }
    }

    private fun checkVerification() {
        viewModelScope.launch {
            // With no status recorded yet there is nothing to compare, so the first check never
            // reports a change.
            if (currentVerificationStatus == null) {
                return@launch
            }
            val value = verificationStatusScenario.invoke()
            if (value != currentVerificationStatus) {
                onVerificationChanged()
            }
        }
    }

    private fun loadScreenContent() {
        viewModelScope.launch {
            delay(50L)
            screenState.value = ScreenLoading
            val balance = getBalanceUseCase.invoke()
            currentBalance = balance
            val string = resourceManager.getString(R.string.balance_management_balance_id, balance.id)
            val title = if (params.uiConfig.style == "compactCards") {
                balance.name
            } else {
                resourceManager.getString(R.string.balance_management_balance_title, balance.name, balance.id)
            }
            // Passes the current expanded state so a reload keeps the card expanded or collapsed
            // as it was.
            val balanceCardUiModel = BalanceCardUiModel(string, title, balance.money, balance.currencySymbol, cardExpandedState.value)
            // The card replaces the loading state before the two-factor call, so it shows while
            // the remaining items load.
            screenState.value = balanceCardUiModel
            val twoFactorResult = twoFactorUseCase.invoke(params.inSmsCode)
            val items = buildBalanceItems(twoFactorResult, balance)
            compactMode = isCompactLayout()
            transactionsState.value = buildList { addAll(items) }
            loadJob?.cancel()
            balanceJob?.cancel()
            if (isVisible) {
                updateBalanceItems(emptyList())
            } else {
                applyBalanceUpdate(balance)
            }
            when (NavigatePath.fromValue(pendingNavigationPath)) {
                NavigatePath.NONE -> Unit
                NavigatePath.PAYMENT_SUPPORT -> eventQueue.offer(OpenPaymentSupport())
                NavigatePath.BALANCES -> {
                    // Queue the navigation result as a callback, then dispatch every pending action.
                    val actions = EventQueueUtils.pendingActions(coroutineContextProvider)
                    val result = navigatorProvider.navigate("")
                    if (result is ErrorResult) {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, ErrorCallback(result)))
                    } else {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, SuccessCallback(result)))
                    }
                    for (action in actions) {
                        coroutineContextProvider.dispatch(action.type, action.callback)
                    }
                }
                NavigatePath.ADD_BALANCE -> {
                    val actions = EventQueueUtils.pendingActions(coroutineContextProvider)
                    val result = navigatorProvider.navigate(NavigatePath.ADD_BALANCE.value)
                    if (result is ErrorResult) {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, ErrorCallback(result)))
                    } else {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, SuccessCallback(result)))
                    }
                    for (action in actions) {
                        coroutineContextProvider.dispatch(action.type, action.callback)
                    }
                }
            }
            // Cleared after handling so a later reload does not repeat the same navigation.
            pendingNavigationPath = ""
        }
    }

    private fun loadTransactionHistory(lastBalance: BalanceModel) {
        viewModelScope.launch {
            Pager(
                config = PagingConfig(pageSize = 30, prefetchDistance = 10, enablePlaceholders = false, initialLoadSize = 60),
                initialKey = TransactionsPagingParams(lastBalance.id, null, null),
                pagingSourceFactory = {
                    val transactionsPagingSource = TransactionsPagingSource(transactionsRepository, transactionsState.value, isCompactLayout(), pagingConfigProvider, resolveResources(resourceProvider))
                    transactionPagingSource = transactionsPagingSource
                    transactionsPagingSource
                }
            ).flow
                .map { pagingData -> pagingData.map { transaction -> mapTransaction(transaction) } }
                .cachedIn(this)
                .collectLatest { pagingData ->
                    pagingDataState.value = pagingData
                    // Error placeholders are rebuilt on every emission so the state always carries
                    // a view for a failed load.
                    val lottieSet = LottieSet.ERROR
                    val emptyView = lottieEmptyFactory.create(
                        lottieSet = lottieSet,
                        titleRes = R.string.data_retrieval_error,
                        buttonRes = R.string.try_again_text
                    )
                    val composeEmptyView = composeEmptyFactory.create(
                        lottieSet = lottieSet,
                        titleRes = R.string.data_retrieval_error,
                        buttonRes = R.string.try_again_text,
                        timerRes = R.string.update_again_after
                    )
                    historyState.value = TransactionsUiState(isCompactLayout(), pagingData, emptyView, composeEmptyView, pagingDataState)
                }
        }
    }

    enum class NavigatePath(val value: String) {
        NONE(""),
        PAYMENT_SUPPORT("paymentsupport"),
        BALANCES("balances"),
        ADD_BALANCE("addbalance");

        companion object {
            /**
             * Matching is exact and case-sensitive, and any value not listed falls back to NONE,
             * so an unknown path triggers no navigation.
             */
            fun fromValue(value: String): NavigatePath = when (value) {
                "paymentsupport" -> PAYMENT_SUPPORT
                "balances" -> BALANCES
                "addbalance" -> ADD_BALANCE
                else -> NONE
            }
        }
    }
}
