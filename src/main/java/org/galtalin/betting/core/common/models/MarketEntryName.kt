/*
 * Names of market entry points; SWIPEX_ONBOARDING is the only one.
 */
package org.galtalin.betting.core.common.models

enum class MarketEntryName {
    SWIPEX_ONBOARDING,
}
