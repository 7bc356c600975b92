/*
 * Gives an empty list of any element type through emptyList.
 */
package lists

object ItemLists {
    fun <T> empty(): List<T> = emptyList()
}
