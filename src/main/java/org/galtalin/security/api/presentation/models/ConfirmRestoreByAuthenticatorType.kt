package org.galtalin.security.api.presentation.models

/**
 * An enum of restore confirmation kinds with one constant.
 */
enum class ConfirmRestoreByAuthenticatorType {
    ConfirmByAuthenticator,
}
