/*
 * Lists analytics entry points. Each EntryPointType subclass fixes its own string value, e.g.
 * Search carries "search".
 */
package org.galtalin.analytics.domain

class AnalyticsEventModel {
    sealed class EntryPointType(val value: String) {
        class SearchInCoupon : EntryPointType("search_in_coupon")

        class Search : EntryPointType("search")

        class PopularNewEsportsScreen : EntryPointType("popular_new_esports_screen")
        class DisciplineScreen : EntryPointType("discipline_screen")
    }
}
