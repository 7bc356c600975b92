package org.galtalin.analytics.domain

class AnalyticsEventModel {
    /** Where the user opened a section from, as analytics names it. */
    sealed class EntryPointType(val value: String) {
        class SearchInCoupon : EntryPointType("search_in_coupon")

        class Search : EntryPointType("search")
    }
}
