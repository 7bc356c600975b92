/*
 * Log items that carry one string value, either a screen value or a search result.
 */
package logitems

abstract class LogItem(val value: String)

class ScreenValueLogItem(value: String) : LogItem(value)

class SearchResultLogItem(value: String) : LogItem(value)
