/*
 * The texts shown for a bet sum: a title, a description and a subtitle.
 */
package betsum

data class BetSumInfo(val title: String, val description: String, val subtitle: String)
