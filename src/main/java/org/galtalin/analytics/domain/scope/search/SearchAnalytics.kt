/*
 * Logs a search through AnalyticsAction as a "search" event with the screen's screenName and the
 * query. searchScreenValue returns that same screenName, e.g. "cyber_champ".
 */
package org.galtalin.analytics.domain.scope.search

import org.galtalin.client1.features.main.AnalyticsAction

enum class SearchScreenType(val screenName: String) {
    SPORT_CYBER_CHAMP("cyber_champ"),
    FAVORITES_TEAM("favorites_team"),
    FAVORITES_CHAMP("favorites_champ"),
    ;

    val searchScreenValue get() = screenName
}

class SearchAnalytics(private val analytics: AnalyticsAction) {
    fun logSearch(screen: SearchScreenType, query: String) = analytics.logEvent("search", screen.screenName, query)
}
