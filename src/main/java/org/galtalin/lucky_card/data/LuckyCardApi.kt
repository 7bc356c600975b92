/*
 * Describes one lucky card round: the player's choice, the card and payout that come back, and the
 * call that plays it.
 */
package org.galtalin.lucky_card.data

enum class LuckyCardChoice { RED, BLACK, HEARTS, DIAMONDS, CLUBS, SPADES }

data class LuckyCardResult(val rank: String, val suit: LuckyCardChoice, val winSum: Double, val balance: Double)

interface LuckyCardApi {
    suspend fun playLuckyCard(token: String, accountId: Long, bet: Double, choice: LuckyCardChoice): LuckyCardResult
}
