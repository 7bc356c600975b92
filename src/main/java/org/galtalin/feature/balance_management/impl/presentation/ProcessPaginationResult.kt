package org.galtalin.feature.balance_management.impl.presentation

import resources.Transitions_savedStrings

internal suspend fun BalanceManagementViewModel.processPaginationResult(request: PaginationRequest): PaginationResult {
    val result = handlePagination(request)

    // An error and an empty first page both show the archive-empty message; an error already set
    // is kept.
    if (result is PaginationError || result is PaginationEmpty && request.offset == 0) {
        val message = resourceManager.getString(Transitions_savedStrings.archive_is_empty)
        errorFlow.compareAndSet(null, ErrorMessage(message = message))
    }

    return result
}
