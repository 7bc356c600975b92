/*
 * Three fast-bet slots; GameSession prices them at one, two and three times minBet.
 */
package org.galtalin.core.domain

enum class FastBetType {
    FIRST,
    SECOND,
    THIRD,
}
