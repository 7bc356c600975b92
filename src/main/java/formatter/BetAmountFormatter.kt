/*
 * Delegates to formatting.BetAmountFormatter with an empty symbol and trims the trailing space, so
 * 12.5 as AMOUNT gives "12.50".
 */
package formatter

import org.galtalin.onexcore.utils.ValueType

object BetAmountFormatter {
    val DEFAULT = ValueType.AMOUNT

    fun format(type: ValueType, amount: Double): String = formatting.BetAmountFormatter.format(amount, "", type).trim()
}
