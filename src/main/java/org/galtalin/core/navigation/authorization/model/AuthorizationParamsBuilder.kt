/*
 * Builds AuthorizationParams from registration, falling back to registrationParams when
 * registration is null.
 */
package org.galtalin.core.navigation.authorization.model

class AuthorizationParamsBuilder {
    var registration: Any? = null
    var registrationParams: Any? = null

    fun build(): AuthorizationParams = AuthorizationParams(registration ?: registrationParams)
}
