/*
 * Limit kinds, each keyed by an integer id from 1 to 7.
 */
package org.galtalin.responsible_game.impl.domain.models

enum class LimitTypeEnum(val id: Int) {
    DEPOSIT_LIMIT_DAY(1),
    DEPOSIT_LIMIT_WEEK(2),
    DEPOSIT_LIMIT_MONTH(3),
    LOSS_LIMIT(4),
    SESSION_TIME(5),
    TIMEOUT(6),
    SELF_EXCLUSION(7),
    ;

    /**
     * The name in lower case with underscores as spaces: DEPOSIT_LIMIT_WEEK gives "deposit limit
     * week".
     */
    val title get() = name.lowercase().replace('_', ' ')

    companion object {
        // Throws NoSuchElementException for any id outside 1 to 7.
        fun fromValue(value: Int) = entries.first { it.id == value }
    }
}
