/*
 * Holds the card game's API and a function that supplies the session token.
 */
package org.galtalin.lucky_card.data.repositories

import org.galtalin.lucky_card.data.LuckyCardApi

class LuckyCardRepositoryImpl(val api: LuckyCardApi, val token: () -> String)
