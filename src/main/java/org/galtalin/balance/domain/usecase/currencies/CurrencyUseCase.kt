/*
 * Looks up one currency through a set with one id, throwing NoSuchElementException when it is not
 * stored.
 */
package org.galtalin.balance.domain.usecase.currencies

import models.CurrencyModel
import org.galtalin.balance.data.repositories.CurrencyRepositoryImpl

class CurrencyUseCase(private val repository: CurrencyRepositoryImpl) {
    suspend fun getCurrency(id: Long): CurrencyModel =
        repository.getCurrencies(setOf(id)).firstOrNull() ?: throw NoSuchElementException("currency $id")
}
