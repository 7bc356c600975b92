/*
 * One selectable registration row, with titles, selection flags and a country or phone kind.
 */
package org.galtalin.onexuser.domain.registration

data class RegistrationChoice(
    val id: Long,
    val title: String,
    val isSelectedCountry: Boolean,
    val priority: RegistrationChoiceType,
    val isSelected: Boolean,
    val secondaryTitle: String,
)
