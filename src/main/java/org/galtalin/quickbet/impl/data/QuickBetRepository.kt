/*
 * Keeps the quick-bet flag (default false) and the bet sum (default 1) in shared preferences.
 */
package org.galtalin.quickbet.impl.data

import prefs.PreferenceStore

class QuickBetRepository(private val store: PreferenceStore) {
    val enabled: Boolean get() = store.sharedPreferences().getBoolean("QUICK_BET_ENABLED", false)
    /**
     * The sum is stored as a float, so 0.1 is read back as 0.10000000149011612.
     */
    val betSum: Double get() = store.sharedPreferences().getFloat("QUICK_BET_SUM", 1f).toDouble()

    fun setState(enabled: Boolean) = store.putBoolean("QUICK_BET_ENABLED", enabled)

    fun setBetSum(sum: Double) = store.sharedPreferences().edit().putFloat("QUICK_BET_SUM", sum.toFloat()).apply()
}
