/*
 * Looks up the clicked picker model by id and always updates the auth picker state with it.
 * Country and region models also show the picker, and country, region and city models then handle
 * the picker result. Any other model only updates state.
 */
package org.galtalin.registration.impl.registration_simple.presentation

import authpicker.CityAuthPickerModel
import authpicker.CountryAuthPickerModel
import authpicker.RegionAuthPickerModel

internal suspend fun RegistrationSimpleViewModel.onAuthPickerDialogItemClick(authPickerModelId: Int) {
    when (val authPickerModel = authPickerInteractor.getAuthPickerModel(authPickerModelId)) {
        is CountryAuthPickerModel -> {
            updateAuthPickerState(authPickerModel)
            showAuthPicker()
            handleAuthPickerResult()
        }

        is RegionAuthPickerModel -> {
            updateAuthPickerState(authPickerModel)
            showAuthPicker()
            handleAuthPickerResult()
        }

        is CityAuthPickerModel -> {
            // A city model handles the result without calling showAuthPicker.
            updateAuthPickerState(authPickerModel)
            handleAuthPickerResult()
        }

        else -> updateAuthPickerState(authPickerModel)
    }
}
