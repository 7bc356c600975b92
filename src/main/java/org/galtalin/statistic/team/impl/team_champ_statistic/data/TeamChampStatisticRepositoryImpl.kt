/*
 * Holds a settings provider and an API factory; the API is obtained by calling `service` when the
 * team championship statistic is loaded.
 */
package org.galtalin.statistic.team.impl.team_champ_statistic.data

import org.galtalin.statistic.common.data.StatisticApi

class TeamChampStatisticRepositoryImpl(val appSettings: AppSettings, val remoteDataSource: RemoteDataSource) {
    interface AppSettings {
        fun getRefId(): Int

        fun getLanguage(): String
    }

    class RemoteDataSource(val service: () -> StatisticApi)
}
