/*
 * Saves the default-bet-sum switch in preferences and mirrors it in the observable enabled state.
 */
package org.galtalin.betting.core.make_bet.data.repository

suspend fun DefaultBetSumRepositoryImpl.setToggleDefaultBetSum(isEnable: Boolean) {
    localDataSource.preferences.putBoolean("HAS_DEFAULT_BET_SUM_ENABLED_PREF_KEY", isEnable)
    localDataSource.defaultBetSumEnabledState.value = isEnable
}
