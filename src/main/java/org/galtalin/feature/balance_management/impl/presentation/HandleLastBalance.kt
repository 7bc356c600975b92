package org.galtalin.feature.balance_management.impl.presentation

import org.galtalin.balance.model.BalanceModel

internal suspend fun BalanceManagementViewModel.handleLastBalance(model: BalanceModel) {
    // With no earlier balance known, the cached items are left untouched.
    val previousBalance = lastBalance

    // Another balance became active: drop the cached items and load again.
    if (previousBalance != null && previousBalance.id != model.id) {
        val repository = repositoryHolder.repository
        with(repository.pagingState) {
            items = emptyList()
            // Clearing the end flag lets paging request pages again.
            isEndReached = false
        }
        resetPagination()
    }
}
