/*
 * Builds the display name of a market from a chosen template.
 */
package marketnames

import java.math.BigDecimal
import org.galtalin.betting.core.common.models.MarketEntryName

fun buildMarketName(
    name: String,
    keys: Collection<String>,
    values: Collection<String>,
    type: Int?,
    isNewMarkets: Boolean,
    coef: BigDecimal?,
    marketName: String,
    sportId: Long,
    marketId: Long,
    entryName: MarketEntryName,
    paramsEnabled: Boolean,
    showIds: Boolean,
): String {
    // New markets use name when it is not empty; otherwise marketName is used, falling back to
    // name when marketName is empty.
    var result = if (isNewMarkets && name.isNotEmpty()) name else marketName.ifEmpty { name }
    // Keys pair with values by position: "Total {p}" with p paired to "2.5" gives "Total 2.5".
    if (paramsEnabled) keys.zip(values).forEach { (key, value) -> result = result.replace("{$key}", value) }
    return if (showIds) "$result [$marketId]" else result
}
