package org.galtalin.statistic.statistic_core.domain.models

/** What a statistic screen's header shows besides the game: the sport's name. */
data class CoreHeaderModel(val sportName: String)
