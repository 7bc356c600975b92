package banpicksmodel

/** The heroes banned and picked so far; [shouldScrollToEnd] once new ones came in. */
data class BanPicksUiModel(val banPicks: List<String>, val shouldScrollToEnd: Boolean)
