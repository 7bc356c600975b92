/*
 * Loads the account's transactions and publishes either a list state with a running balance for
 * each row, or an empty state with a history animation and a not-found message.
 */
package org.galtalin.bethistory.transaction_history.presentation

import lottie.LottieConfigFactory
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import resources.Strings

internal suspend fun TransactionHistoryViewModel.loadTransaction() {
    val list = interactor.load(accountId, token)

    when {
        list.isNotEmpty() -> {
            stateFlow.value = TransactionHistoryUiState(
                list.mapIndexed { index, item ->
                    // Running balance: current balance minus the changes of this and all earlier items in the list
                    val sumFrom = list.filterIndexed { idx, _ -> idx <= index }.sumOf { it.balanceChange }

                    // Example: with a balance of 100 and changes of 10 then -5, the first row
                    // shows 90 and the second shows 95.
                    TransactionHistoryItemModel(item.date, item.balanceChange, item.type, balance - sumFrom)
                }
            )
        }

        else -> stateFlow.value = TransactionHistoryEmptyState(
            LottieConfigFactory.create(context, LottieSet.HISTORY, Strings.transaction_not_found)
        )
    }
}
