/*
 * Fetches coefficients for the request key and turns each raw string key into a crystal type
 * paired with its coefficient list. Any entry that cannot be mapped fails the whole fetch.
 */
package org.galtalin.crystal.data.repositories

import crystalmodels.CrystalCoeffsModel
import org.galtalin.crystal.domain.models.CrystalTypeEnum
import org.galtalin.onexcore.BadDataResponseException

internal suspend fun CrystalRepository.getCoeffs(): CrystalCoeffsModel {
    val response = dataSource.fetchCoeffs(params.getRequestKey())
    val list = ArrayList<Pair<CrystalTypeEnum, List<Double?>>>(response.size)

    response.forEach { (keyStr, value) ->
        val key = keyStr?.toInt()
        // A null key or a number missing from the map leaves coeff null. Either case throws
        // BadDataResponseException below, as does a null value.
        val coeff = key?.let { CrystalTypeEnum.map[it] }
        if (coeff != null) {
            if (value != null) {
                @Suppress("UNCHECKED_CAST")
                list.add(coeff to value as List<Double?>)
            } else {
                throw BadDataResponseException()
            }
        } else {
            throw BadDataResponseException()
        }
    }

    return CrystalCoeffsModel(list.toMap())
}
