package org.galtalin.picker.api.presentation

sealed interface PickerParams {
    data class Country(val id: Int) : PickerParams
}
