/*
 * Login state before and after a change, so that logging in or out can be detected.
 */
package login

data class LoginState(val wasLoggedIn: Boolean, val isLoggedIn: Boolean)
