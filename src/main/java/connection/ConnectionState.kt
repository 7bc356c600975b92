/*
 * Connection state enum; Connecting is its only value.
 */
package connection

enum class ConnectionState {
    Connecting,
}
