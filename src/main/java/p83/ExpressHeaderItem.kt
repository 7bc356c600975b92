/*
 * An express item's id, its coefficient and its events as plain strings.
 */
package p83

data class ExpressHeaderItem(val id: Long, val coef: Double, val events: List<String>)
