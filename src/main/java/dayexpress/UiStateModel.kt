package dayexpress

/** A day express: its games and the combined coefficient. */
data class UiStateModel(val id: Long, val coef: Double, val events: List<String>)
