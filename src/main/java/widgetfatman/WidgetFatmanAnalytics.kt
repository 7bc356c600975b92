/*
 * Logs a screen event, turning each int code into a ScreenValueLogItem of its string inside a
 * LinkedHashSet that keeps the codes' order.
 */
package widgetfatman

import logitems.ScreenValueLogItem
import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

class WidgetFatmanLogger(private val logger: FatmanLoggerImpl) {
    fun log(screen: String, eventId: Long, codes: Set<Int>) = logger.log(screen, eventId, codes.mapTo(LinkedHashSet()) { ScreenValueLogItem(it.toString()) })
}

class WidgetFatmanAnalytics(val fatmanLogger: WidgetFatmanLogger)
