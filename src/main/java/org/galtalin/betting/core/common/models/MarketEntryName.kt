package org.galtalin.betting.core.common.models

/** Where a market name is shown. */
enum class MarketEntryName {
    SWIPEX_ONBOARDING,
}
