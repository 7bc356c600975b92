/*
 * Pairs the user's authorization flag with a flag for whether it changed.
 */
package a04

data class LoginState(val isAuthorized: Boolean, val isAuthorizationChanged: Boolean)
