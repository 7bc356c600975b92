package statistic

/** Receives the actions of a screen's UI; an event (a screen shown) is taken as an action. */
fun interface StatisticComponent {
    fun onAction(action: Any)

    fun onEvent(event: Any) = onAction(event)
}
