package org.galtalin.analytics.domain.scope.search

import org.galtalin.client1.features.main.AnalyticsAction

enum class SearchScreenType(val screenName: String) { SPORT_CYBER_CHAMP("cyber_champ") }

class SearchAnalytics(private val analytics: AnalyticsAction) {
    fun logSearch(screen: SearchScreenType, query: String) = analytics.logEvent("search", screen.screenName, query)
}
