/*
 * Promo kinds of the x-games section, and an item that wraps one.
 */
package org.galtalin.games_section.api.models

enum class OneXGamesPromoType {
    BONUS,
    LUCKY_WHEEL,
    DAILY_QUEST,
}

data class OneXGamesPromoItem(val promoType: OneXGamesPromoType)
