/*
 * A country row of the picker, holding the country's id and name.
 */
package org.galtalin.personal.impl.presentation.countries.models

sealed interface PersonalCountryRedesignUiModel {
    data class Item(val id: Int, val name: String) : PersonalCountryRedesignUiModel
}
