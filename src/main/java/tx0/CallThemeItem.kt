package tx0

/** A topic that the user may pick for the callback request. */
data class CallThemeItem(val id: Int, val title: String, val selected: Boolean)
