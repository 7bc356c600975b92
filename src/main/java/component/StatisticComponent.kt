package component

/** A statistic screen part that takes the actions of its screen. */
interface StatisticComponent<T> {
    fun onAction(action: T)
}
