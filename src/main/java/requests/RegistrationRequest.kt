/*
 * Wraps a request body of any type with a timestamp string and a key.
 */
package requests

data class RegistrationRequest<T>(val request: T, val timestamp: String, val key: String)
