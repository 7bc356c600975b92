/*
 * Logs a click event through the balance logger's logger. Category, element id and action are
 * packed into one colon-joined value, for example "menu:5:open".
 */
package tracking

import logitems.ScreenValueLogItem
import org.galtalin.feature.balance_management.impl.presentation.BalanceFatmanLogger

fun BalanceFatmanLogger.logClick(screen: String, category: String, elementId: Long, action: String) =
    logger.log(screen, BalanceFatmanLogger.CLICK_EVENT, setOf(ScreenValueLogItem("$category:$elementId:$action")))
