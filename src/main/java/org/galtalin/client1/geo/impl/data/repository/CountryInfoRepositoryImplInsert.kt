/*
 * Maps each domain country to a CountryEntity and hands the whole list to the DAO's insert in a
 * single call.
 */
package org.galtalin.client1.geo.impl.data.repository

import ux3.CountryEntity
import vz3.CountryDomain

internal suspend fun CountryInfoRepositoryImpl.insert(items: List<CountryDomain>) {
    // An empty list still reaches the DAO as a single insert call.
    return localDataSource.dao().insert(items.map { with(it) {
        CountryEntity(
            id =  id,
            name =  name,
            code = code,
            phoneCode =  phoneCode,
            region =  region,
            currency =  currency,
            order =  order,
            flag = flag ,
            image = image
        )
    } })
}
