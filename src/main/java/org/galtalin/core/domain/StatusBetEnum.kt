/*
 * Bet outcome statuses carried by the game result and finished commands.
 */
package org.galtalin.core.domain

enum class StatusBetEnum {
    UNDEFINED,
    LOSE,
}
