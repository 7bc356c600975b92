/*
 * Fetches a balance by id, applies it to the view model, then reports the same balance as changed.
 */
package org.galtalin.core.presentation.balance

internal suspend fun OnexGameBalanceViewModel.getBalanceById(
    balanceId: Long,
) {
    dependencies
        .gameInfoRepository()
        .getBalanceById(balanceId)
        .also {
            updateBalance(
                balance = it
            )
            balanceChangedUseCase(
                balance = it
            )
        }
}
