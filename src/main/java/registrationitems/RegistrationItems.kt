package registrationitems

import org.galtalin.registration.impl.domain.models.RegistrationFieldType

/** A row of the registration form. */
sealed interface RegistrationItem

/** A section title; its hint shows as a second row under it. */
data class HeaderItem(val title: Int, val hint: Int) : RegistrationItem

data object DividerItem : RegistrationItem

data class FieldItem(val type: RegistrationFieldType) : RegistrationItem
