/*
 * Status filter entry: a status and whether it is checked; STATUSES lists five.
 */
package org.galtalin.bethistory.history.domain.model

data class BetHistoryFilterItemModel(val status: String, val checked: Boolean) {
    companion object {
        val STATUSES = listOf("ACCEPTED", "WIN", "LOSS", "SOLD", "DELETED")
    }
}
