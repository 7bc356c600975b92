/*
 * Plays one lucky card round by passing the token, account, bet sum and choice to api.
 */
package org.galtalin.lucky_card.data.repositories

import org.galtalin.lucky_card.data.LuckyCardChoice
import org.galtalin.lucky_card.data.LuckyCardResult

suspend fun LuckyCardRepositoryImpl.playGame(accountId: Long, betSum: Double, choice: LuckyCardChoice): LuckyCardResult =
    api.playLuckyCard(token(), accountId, betSum, choice)
