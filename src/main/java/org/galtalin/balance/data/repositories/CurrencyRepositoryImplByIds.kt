/*
 * Loads currency entities by id from the data source and maps each entity to a model.
 */
package org.galtalin.balance.data.repositories

import entities.CurrencyEntity
import mappers.mapToCurrencyModel
import models.CurrencyModel

internal suspend fun CurrencyRepositoryImpl.byIds(ids: Set<Long>): List<CurrencyModel> {
    return dataSource.getByIds(ids)
        .map(CurrencyEntity::mapToCurrencyModel)
}
