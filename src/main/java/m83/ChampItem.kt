/*
 * Items of a championship list: a header title and a championship entry.
 */
package m83

data class ChampHeaderItem(val title: String)

data class ChampItem(val id: Long, val name: String)
