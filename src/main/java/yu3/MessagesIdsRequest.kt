/*
 * Request carrying a set of message ids packed into one string.
 */
package yu3

data class MessagesIdsRequest(val ids: String)
