/*
 * Two plain events: a connection error with its title, and a list of messages.
 */
package editeventui

data class ConnectionErrorEvent(val title: String)

data class ErrorMessageEvent(val events: List<String>)
