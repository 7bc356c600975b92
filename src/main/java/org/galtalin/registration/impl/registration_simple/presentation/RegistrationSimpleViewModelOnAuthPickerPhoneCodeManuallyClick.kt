/*
 * Loads the country by id and applies a state model built from it and the allowed flag to the auth
 * picker. It then clears the phone field.
 */
package org.galtalin.registration.impl.registration_simple.presentation

import com.vk.api.sdk.okhttp.b_2
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import registrationfield.RegistrationFieldValue

internal suspend fun RegistrationSimpleViewModel.onAuthPickerPhoneCodeManuallyClick(
    countryId: Int,
    countryAllowed: Boolean,
) {
    val country = getCountryByIdUseCase(countryId)

    val countryStateModel = b_2.I(country, countryAllowed)
    updateAuthPickerState(countryStateModel)
    val phoneNumber =
        RegistrationFieldValue(
            value = "",
            fieldType = RegistrationFieldType.PHONE,
        )
    // The phone is cleared after the picker state update, so the field is empty once the new
    // country is applied.
    updateField(phoneNumber)
}
