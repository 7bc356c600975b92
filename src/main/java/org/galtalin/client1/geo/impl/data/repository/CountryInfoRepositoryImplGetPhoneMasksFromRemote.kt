/*
 * Downloads phone masks for the app's current country and converts each API record into a
 * PhoneMask; a record without an id or mask fails the whole call.
 */
package org.galtalin.client1.geo.impl.data.repository

import org.galtalin.onexcore.BadDataResponseException
import sy3.PhoneMask

internal suspend fun CountryInfoRepositoryImpl.getPhoneMasksFromRemote(): List<PhoneMask> {
    val actionType = 152
    val applicationId = 1403
    val serviceId = 22
    val country = appSettings.country()

    return serviceModule.apiProvider().phoneMasks(
        country = country,
        actionType = actionType,
        applicationId = applicationId,
        serviceId = serviceId
    ).data.map {
        // typeId and countryId fall back to 0, but a null id or mask throws
        // BadDataResponseException.
        PhoneMask(
            id = it.id ?: throw BadDataResponseException(),
            typeId = it.typeId ?: 0,
            countryId = it.countryId ?: 0,
            mask = it.mask ?: throw BadDataResponseException()
        )
    }
}
