package luckywheel

/** The lucky wheel of a user: seconds until the next free spin (0 when it is free). */
data class WheelInfo(val timeoutSeconds: Long)

/** A spin: the sector the wheel stopped on, of [sectors], and the prize won there. */
data class WheelSpin(val sector: Int, val sectors: Int, val prize: org.galtalin.games_section.api.models.GameBonus)
