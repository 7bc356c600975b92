package dartslivemodel

/** The two opponents' names with their score and their cards or dice, as the game state gives them. */
data class DartsLiveItem(val opponents: List<String>, val score: List<Int>, val hands: List<List<Int>>)
