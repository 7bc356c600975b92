/*
 * Formats money with two decimals and comma grouping, so 1234.5 becomes "1,234.50".
 */
package moneyformat

import java.util.Locale

object BalanceFormatter {
    fun format(money: Double): String = String.format(Locale.US, "%,.2f", money)
}
