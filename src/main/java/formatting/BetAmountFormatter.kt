package formatting

import java.util.Locale
import org.galtalin.onexcore.utils.ValueType

/** Formats a bet amount with its currency symbol: two decimals, or up to eight for extended amounts. */
object BetAmountFormatter {
    fun format(amount: Double, symbol: String, type: ValueType): String {
        val digits = if (type == ValueType.AMOUNT) "%.2f" else "%.8f"
        val number = String.format(Locale.US, digits, amount).let { if (type == ValueType.AMOUNT) it else it.trimEnd('0').trimEnd('.') }
        return "$number $symbol"
    }
}
