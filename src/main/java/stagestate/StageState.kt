package stagestate

import stagetable.StageCoefItem

/** The who-win card's cells ([teams]) and their coefficients ([scores]). */
data class StageState(val teams: List<StageCoefItem>, val scores: List<String>)
