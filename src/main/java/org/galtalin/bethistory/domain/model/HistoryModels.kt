/*
 * History time ranges, history screen kinds, and one history row: id, date, sum, title.
 */
package org.galtalin.bethistory.domain.model

enum class TimeTypeModel {
    ONE_HOUR,
    SIX_HOUR,
    TWELVE_HOUR,
    ONE_DAY,
    WEEK,
    ALWAYS,
}

enum class TypeHistoryScreen {
    BET_HISTORY,
    BET_CHAMP_HISTORY,
}

data class HistoryItemModel(val id: String, val date: Long, val sum: String, val title: String)
