/*
 * Generic component that receives actions of its type parameter.
 */
package component

interface StatisticComponent<T> {
    fun onAction(action: T)
}
