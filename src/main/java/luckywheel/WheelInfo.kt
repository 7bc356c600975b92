/*
 * The lucky wheel's timeout in seconds, and a spin's sector, sector count and prize.
 */
package luckywheel

data class WheelInfo(val timeoutSeconds: Long)

data class WheelSpin(val sector: Int, val sectors: Int, val prize: org.galtalin.games_section.api.models.GameBonus)
