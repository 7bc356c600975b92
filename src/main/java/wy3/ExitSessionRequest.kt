/*
 * Request body carrying the id of the session to exit.
 */
package wy3

data class ExitSessionRequest(val id: String)
