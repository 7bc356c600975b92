package moneyformat

import java.util.Locale

object BetAmountFormatter {
    fun format(money: Double): String = String.format(Locale.US, "%.2f", money)
}
