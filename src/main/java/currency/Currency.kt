/*
 * One currency's record: id, visibility and sort order, titles, flags and four symbol forms; both
 * bet sums default to 0.0 when omitted.
 */
package currency

data class Currency(
    val id: Long,
    val show: Boolean,
    val accountSort: Int,
    val title: String,
    val description: String,
    val tag: String,
    val fiat: Boolean,
    val ext: String,
    val shortTitle: String,
    val altTitle: String,
    val symbolNum: String,
    val symbolTxt: String,
    val symbolHtml: String,
    val symbolJson: String,
    val betSum: Double = 0.0,
    val defaultBetSum: Double = 0.0,
)
