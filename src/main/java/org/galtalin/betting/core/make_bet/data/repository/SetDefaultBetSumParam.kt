/*
 * Updates the list of default bet sums kept as JSON in preferences, then publishes the new list to
 * an observable state.
 */
package org.galtalin.betting.core.make_bet.data.repository

import betdata.BetSumEntry
import betdomain.DefaultSumModel
import com.google.gson.reflect.TypeToken

// Replaces the stored default sum that has the same id as the given model
suspend fun DefaultBetSumRepositoryImpl.setDefaultBetSumParam(defaultSumModel: DefaultSumModel) {
    val type = object : TypeToken<List<BetSumEntry>>() {}.type
    val json = localDataSource.preferences.getString("USER_DEFAULT_BET_SUM_PREF_KEY", "")
    val storedSums: List<BetSumEntry>? = localDataSource.gson.fromJson(json, type)
    // A null parse result, meaning nothing was stored, becomes an empty mutable list.
    val sums = (storedSums ?: emptyList()).toMutableList()
    // Only the first entry with a matching id is removed. The new entry is then added at the end,
    // so that id moves to last place.
    sums.firstOrNull { it.id == defaultSumModel.id }?.let { sums.remove(it) }
    sums.add(BetSumEntry(defaultSumModel.sum, defaultSumModel.id))
    localDataSource.preferences.putString("USER_DEFAULT_BET_SUM_PREF_KEY", localDataSource.gson.toJson(sums))
    localDataSource.defaultBetSumsState.value = sums
}
