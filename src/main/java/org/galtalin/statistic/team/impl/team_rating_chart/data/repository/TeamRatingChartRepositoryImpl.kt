/*
 * Groups the language, app id and API providers used to load a team's rating chart. It chooses
 * between the retrying loader and the single-attempt loader from a flag.
 */
package org.galtalin.statistic.team.impl.team_rating_chart.data.repository

import org.galtalin.statistic.common.data.StatisticApi

class TeamRatingChartRepositoryImpl(
    val languageProvider: LanguageProvider,
    val appSettingsProvider: AppSettingsProvider,
    val dataSource: DataSource,
) {
    fun interface LanguageProvider {
        fun currentLanguage(): String
    }

    fun interface AppSettingsProvider {
        fun getAppId(): String
    }

    /**
     * Every call to service() returns the same API instance the class was built with.
     */
    class DataSource(private val api: StatisticApi) {
        fun service() = api
    }

    /** The team's rating chart; with [withRetry] network and server errors are tried again. */
    suspend fun getTeamRatingChart(teamId: String, withRetry: Boolean) =
        if (withRetry) getTeamRatingChartModelWithRetry(teamId) else getTeamRatingChartModel(teamId)
}
