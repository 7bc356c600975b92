/*
 * A sport row of the sports list, given by id and name.
 */
package sportlist

data class SportListItem(val id: Long, val name: String)
