package org.galtalin.betting.core.make_bet.data.repository

import betdata.BetSumEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import prefs.PreferenceStore

/** The default bet sums and their switch, kept in the preferences and published to the bet fields. */
class DefaultBetSumRepositoryImpl(val localDataSource: DefaultBetSumLocalDataSource)

class DefaultBetSumLocalDataSource(val preferences: PreferenceStore, val gson: Gson) {
    val defaultBetSumsState = MutableStateFlow<List<BetSumEntry>>(
        gson.fromJson(preferences.getString("USER_DEFAULT_BET_SUM_PREF_KEY", ""), object : TypeToken<List<BetSumEntry>>() {}.type) ?: emptyList(),
    )
    val defaultBetSumEnabledState = MutableStateFlow(preferences.sharedPreferences().getBoolean("HAS_DEFAULT_BET_SUM_ENABLED_PREF_KEY", false))
}
