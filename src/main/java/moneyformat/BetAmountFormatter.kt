/*
 * Formats a bet amount with no currency and trims the whitespace left around it.
 */
package moneyformat

import org.galtalin.onexcore.utils.ValueType

object BetAmountFormatter {
    fun format(money: Double): String = formatting.BetAmountFormatter.format(money, "", ValueType.AMOUNT).trim()
}
