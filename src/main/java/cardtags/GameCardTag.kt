package cardtags

/** The tag a game card shows for the game's flag (new, hot, …); none for a game without one. */
fun String.toGameCardTag(): String? = ifBlank { null }
