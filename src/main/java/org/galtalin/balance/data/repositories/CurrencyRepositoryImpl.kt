/*
 * Reads currencies for a set of ids and saves a collection of them, both through the local data
 * source.
 */
package org.galtalin.balance.data.repositories

import models.CurrencyModel
import org.galtalin.balance.data.datasources.CurrencyLocalDataSource

class CurrencyRepositoryImpl(val dataSource: CurrencyLocalDataSource) {
    suspend fun getCurrencies(ids: Set<Long>): List<CurrencyModel> = byIds(ids)

    suspend fun saveCurrencies(currencies: Collection<CurrencyModel>) = insert(currencies)
}
