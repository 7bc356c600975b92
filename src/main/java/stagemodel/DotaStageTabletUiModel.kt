package stagemodel

/** A team of the Dota stage list with the milliseconds left until its timer ends. */
data class DotaStageTabletUiModel(val team: String, val timerMs: Long)
