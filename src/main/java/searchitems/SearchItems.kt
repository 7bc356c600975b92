/*
 * Search list rows: a titled header, a frequent-games header and an empty card.
 */
package searchitems

data class HeaderItem(val title: String)

object FrequentlyHeaderItem

object EmptyCardItem
