package nd5

/** One tick of the game clock. */
data class TimerModel(val seconds: Long) {
    val text: String get() = "%02d:%02d".format(seconds / 60, seconds % 60)
}
