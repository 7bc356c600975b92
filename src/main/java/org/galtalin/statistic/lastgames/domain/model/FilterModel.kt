package org.galtalin.statistic.lastgames.domain.model

/** Which of the teams' last games to show: all, or only those that the team played at home or away. */
enum class FilterModel {
    ALL,
    HOME,
    AWAY,
}
