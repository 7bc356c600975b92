/*
 * Lists bet types; EMPTY, declared last, means that none is chosen.
 */
package org.galtalin.african_roulette.domain.models

enum class AfricanRouletteBetType {
    ZERO,
    RED,
    BLACK,
    EMPTY,
    ;

    fun isEmpty(): Boolean = this == EMPTY

    fun isNotEmpty(): Boolean = !isEmpty()
}
