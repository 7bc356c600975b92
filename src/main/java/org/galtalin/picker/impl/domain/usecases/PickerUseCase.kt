package org.galtalin.picker.impl.domain.usecases

import kotlinx.coroutines.flow.MutableStateFlow
import vz3.GeoCountryItem

/** The country picker's choices: the current country first, then the others. */
class PickerUseCase {
    val countries = MutableStateFlow<List<GeoCountryItem>>(emptyList())

    fun update(current: GeoCountryItem?, countries: List<GeoCountryItem>) {
        this.countries.value = listOfNotNull(current) + countries.filter { it.id != current?.id }
    }
}
