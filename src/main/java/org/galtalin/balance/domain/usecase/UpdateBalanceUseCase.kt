package org.galtalin.balance.domain.usecase

import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType

/** Fetches the user's balances from the backend and stores them. */
class UpdateBalanceUseCase(private val repository: BalanceRepositoryImpl) {
    suspend operator fun invoke(refreshType: BalanceRefreshType = BalanceRefreshType.NOW): List<BalanceModel> =
        repository.refresh(refreshType, withRetry = true)
}
