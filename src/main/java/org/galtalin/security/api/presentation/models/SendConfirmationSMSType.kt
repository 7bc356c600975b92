package org.galtalin.security.api.presentation.models

/**
 * A sealed SMS confirmation type whose one case carries a phone string and an integer type.
 */
sealed interface SendConfirmationSMSType {
    data class PhoneActivationConfirmation(val phone: String, val type: Int) : SendConfirmationSMSType
}
