/*
 * Returns true when the DAO's row count is not zero.
 */
package org.galtalin.client1.geo.impl.data.repository

internal suspend fun CountryInfoRepositoryImpl.hasCachedCountries(): Boolean {
    return localDataSource.dao().count() != 0L
}
