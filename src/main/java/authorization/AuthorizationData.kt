/*
 * Authorization is done either by password with a login or by biometrics.
 */
package authorization

sealed interface AuthorizationData

data class PasswordAuthorizationData(val login: String) : AuthorizationData

data object BiometricAuthorizationData : AuthorizationData
