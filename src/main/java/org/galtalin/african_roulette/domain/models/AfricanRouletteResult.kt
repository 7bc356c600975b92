/*
 * Holds a round's answer; the defaults describe no round: an EMPTY sector, zero sums and account
 * 0.
 */
package org.galtalin.african_roulette.domain.models

data class AfricanRouletteResult(
    val sector: AfricanRouletteBetType = AfricanRouletteBetType.EMPTY,
    val winSum: Double = 0.0,
    val newBalance: Double = 0.0,
    val coefficient: Double = 0.0,
    val accountId: Long = 0,
)
