/*
 * Picker inputs: a country by id, or a phone picker's options.
 */
package org.galtalin.picker.api.presentation

sealed interface PickerParams {
    data class Country(val id: Int) : PickerParams

    data class Phone(val countryId: Int?, val isWithCross: Boolean, val showHint: Boolean) : PickerParams
}
