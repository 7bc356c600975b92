/*
 * Holds two strings of a push token: its id and its key.
 */
package pushtoken

data class PushTokenData(val id: String, val key: String)
