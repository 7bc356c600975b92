/*
 * Builds one currency entity from each model and inserts them all into the data source in a single
 * call.
 */
package org.galtalin.balance.data.repositories

import entities.CurrencyEntity
import models.CurrencyModel

/**
 * An empty collection leads to a single insert of an empty list.
 */
internal suspend fun CurrencyRepositoryImpl.insert(currencyModels: Collection<CurrencyModel>) {
    dataSource.insert(
        // The entity takes the model's values in the same order
        data = currencyModels.map { model ->
            CurrencyEntity(
                model.component1(),
                model.component2(),
                model.component3(),
                model.component4(),
                model.component5(),
                model.component6(),
                model.component7(),
                model.component8(),
                model.component9(),
                model.component10(),
                model.component11(),
                model.component12(),
                model.component13(),
                model.component14(),
                model.component15(),
                model.component16(),
            )
        }
    )
}
