/*
 * Names the authorization type: "biometric" for biometric data and "password" for any other.
 */
package mappers

import authorization.AuthorizationData
import authorization.BiometricAuthorizationData

fun getAuthType(data: AuthorizationData): String = if (data == BiometricAuthorizationData) "biometric" else "password"
