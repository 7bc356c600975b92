/*
 * Holds the fight statistic of two fighters, one record for each. Hit and grappling figures are
 * nested inside each record, and every value is kept as a string, so no unit or number format is
 * enforced here.
 */
package org.galtalin.statistic.fight_statistic.domain

data class FightStatisticModel(val firstFighter: FighterStatistic, val secondFighter: FighterStatistic) {
    /**
     * Per-fighter figures, each taken as given as text.
     */
    data class FighterStatistic(
        val country: String,
        val record: String,
        val knockouts: String,
        val painTechniques: String,
        val judgments: String,
        val height: String,
        val weight: String,
        val armSpan: String,
        val legSpan: String,
        val hits: Hits,
        val grappling: Grappling,
    )

    data class Hits(val perMinute: String, val accuracy: String, val receivedPerMinute: String, val protection: String)

    data class Grappling(val takedownsAveraged: String, val takedownAccuracy: String, val takedownProtection: String, val freeDefeat: String)
}
