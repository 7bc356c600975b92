/*
 * Logs a search result after a half-second pause, sending the searched screen value and the result
 * together as one event with number 0x000C_00.
 */
package org.galtalin.fatmananalytics.impl.logger.searchbutton

import kotlinx.coroutines.delay
import logitems.ScreenValueLogItem
import logitems.SearchResultLogItem

internal suspend fun SearchFatmanLoggerImpl.logSearchResultCall(
        screenName: String,
        searchScreenValue: String,
        searchResult: String
    ) {
        @Suppress("MagicNumber")
        delay(500L)
        // Both items share one set, so they are logged as a single event.
        logger.log(
            screenName = screenName,
            eventNumber = 0x000C_00,
            logs = setOf(
                ScreenValueLogItem(searchScreenValue),
                SearchResultLogItem(searchResult)
            )
        )
    }
