/*
 * Maps each phone mask to a PhoneMaskEntity, field for field, and sends the list to the DAO's
 * updateMasks in one call.
 */
package org.galtalin.client1.geo.impl.data.repository

import ux3.PhoneMaskEntity
import sy3.PhoneMask

internal suspend fun CountryInfoRepositoryImpl.updatePhoneMask(items: List<PhoneMask>) {
    return localDataSource.dao().updateMasks(items.map { with(it) {
        PhoneMaskEntity(
            id = id,
            mask = mask,
            typeId = typeId,
            countryId = countryId
        )
    } })
}
