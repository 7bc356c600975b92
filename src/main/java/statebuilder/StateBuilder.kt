/*
 * Mutable builder for the authenticator state, with two-factor starting disabled.
 */
package statebuilder

data class AuthenticatorState(val isTwoFactorEnabled: Boolean)

class StateBuilder {
    var isTwoFactorEnabled = false

    fun build() = AuthenticatorState(isTwoFactorEnabled)
}
