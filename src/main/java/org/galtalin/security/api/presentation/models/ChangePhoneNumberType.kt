/*
 * A sealed set of phone-change modes with a single object case.
 */
package org.galtalin.security.api.presentation.models

sealed interface ChangePhoneNumberType {
    data object ChangeActivationCurrentPhoneFromSecurity : ChangePhoneNumberType
}
