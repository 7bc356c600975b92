/*
 * Passes a search result to the shared fatman logger, together with the screen name and search
 * screen value.
 */
package org.galtalin.fatmananalytics.impl.logger.searchbutton

import org.galtalin.fatmananalytics.impl.logger.FatmanLoggerImpl

class SearchFatmanLoggerImpl(internal val logger: FatmanLoggerImpl) {
    suspend fun searchResult(screenName: String, searchScreenValue: String, searchResult: String) =
        logSearchResultCall(screenName, searchScreenValue, searchResult)
}
