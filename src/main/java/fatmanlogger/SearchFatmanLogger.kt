/*
 * Passes a search screen's name, its value and the query to the search logger's suspending
 * searchResult call.
 */
package fatmanlogger

import org.galtalin.fatmananalytics.impl.logger.searchbutton.SearchFatmanLoggerImpl

class SearchFatmanLogger(private val logger: SearchFatmanLoggerImpl) {
    suspend fun logSearch(screenName: String, searchScreenValue: String, query: String) = logger.searchResult(screenName, searchScreenValue, query)
}
