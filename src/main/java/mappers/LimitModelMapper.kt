/*
 * Builds a limit list item. Its text is the amount formatted in the currency when the limit is
 * active, and otherwise the fixed text "No limit".
 */
package mappers

import formatting.BetAmountFormatter
import org.galtalin.finsecurity.impl.domain.LimitModel
import org.galtalin.finsecurity.impl.domain.LimitState
import org.galtalin.finsecurity.impl.presentation.LimitUiItem
import org.galtalin.onexcore.utils.ValueType

fun LimitModel.toItem(currency: String, formatter: BetAmountFormatter, showDivider: Boolean) = LimitUiItem(
    this,
    if (limitState == LimitState.ACTIVE) formatter.format(amount.toDouble(), currency, ValueType.AMOUNT) else "No limit",
    showDivider,
)
