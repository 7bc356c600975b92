/*
 * When connectivity is reported, it refreshes the header and reloads statistics without shimmers;
 * otherwise it does nothing.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

internal suspend fun FightStatisticViewModel.observeConnection(isConnected: Boolean) {
    if (isConnected) {
        this.refreshHeader()
        this.loadData(showShimmers = false)
    }
}
