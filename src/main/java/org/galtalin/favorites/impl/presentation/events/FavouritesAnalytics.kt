/*
 * Sends favourites events two ways. The log* method goes to the analytics SDK with lowercased
 * names. The track* methods go to the event log with the screen name, a numeric event id and a
 * colon-joined value.
 */
package org.galtalin.favorites.impl.presentation.events

import org.galtalin.analytics.domain.models.AnalyticsFavouriteCategory
import org.galtalin.analytics.domain.models.AnalyticsFavouriteTab
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.client1.features.main.AnalyticsLogger
import org.galtalin.fatmananalytics.api.domain.models.favourite.FavouriteCategory
import org.galtalin.fatmananalytics.api.domain.models.favourite.FavouriteTab

/** The favourites' events: to the analytics SDK ([analytics]) and to the event log ([logger]). */
class FavouritesAnalytics(private val analytics: AnalyticsAction, private val logger: AnalyticsLogger) {
    /**
     * A tab named LIVE with categories GAMES and TEAMS sends "live" and "games,teams".
     */
    fun logFavouritesCleared(tab: AnalyticsFavouriteTab, categories: List<AnalyticsFavouriteCategory>) =
        analytics.logEvent("favourites_cleared", tab.name.lowercase(), categories.joinToString(",") { it.name.lowercase() })

    /**
     * Here the categories are joined with their toString, unlike the lowercased names in
     * logFavouritesCleared.
     */
    fun trackFavouritesCleared(screenName: String, tab: FavouriteTab, categories: List<FavouriteCategory>) =
        logger.log(screenName, CLEARED, "${tab.name}:${categories.joinToString(",")}")

    /**
     * The value and the query are joined as "value:query".
     */
    fun trackSearch(screenName: String, value: String, query: String) = logger.log(screenName, SEARCH, "$value:$query")

    private companion object {
        const val CLEARED = 3162L
        const val SEARCH = 3163L
    }
}
