package penalty

/** Penalty shoot-out: each team's kicks, true for a goal. */
data class PenaltyModel(val teamOne: List<Boolean>, val teamTwo: List<Boolean>)
