/*
 * Passes the country, language and sport id straight to the statistic API's upcoming-events
 * request and returns its response unchanged.
 */
package org.galtalin.statistic.upcoming_events.data.datasource

import eventsresponse.UpcomingEventsResponse
import org.galtalin.statistic.common.data.StatisticApi

class UpcomingEventsRemoteDataSource(private val api: StatisticApi) {
    suspend fun getUpcomingEvents(countryId: Int, lang: String, sportId: String): UpcomingEventsResponse =
        api.getUpcomingEvents(countryId, lang, sportId)
}
