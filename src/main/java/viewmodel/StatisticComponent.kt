package viewmodel

/** Receives the actions of a screen's UI. */
fun interface StatisticComponent {
    fun onAction(action: Any)
}
