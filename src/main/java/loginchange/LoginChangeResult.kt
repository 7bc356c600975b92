/*
 * Outcome of a login change: a success flag, and error text that is empty on success.
 */
package loginchange

data class LoginChangeResult(val isChangeSuccessful: Boolean, val operationError: String)
