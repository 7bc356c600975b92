/*
 * A single-method callback that receives actions of type T; a lambda can implement it.
 */
package action

fun interface ActionConsumer<T> {
    fun onAction(action: T)
}
