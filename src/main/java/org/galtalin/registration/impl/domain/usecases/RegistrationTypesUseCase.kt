/*
 * Keeps a registration type only when every field its form needs is enabled.
 */
package org.galtalin.registration.impl.domain.usecases

import org.galtalin.core.navigation.authorization.model.registration.RegistrationType
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import org.galtalin.registration.impl.domain.models.RegistrationFieldType.*

/** The registration types whose fields are all enabled, each with its form's fields in order. */
class RegistrationTypesUseCase {
    // The result follows the order of RegistrationType.entries. For example, enabling {COUNTRY,
    // PHONE} keeps PHONE and ONE_CLICK, while FULL, which needs seven fields, is dropped.
    fun getRegistrationTypes(enabledFieldTypes: Set<RegistrationFieldType>) =
        RegistrationType.entries.filter { enabledFieldTypes.containsAll(fieldsOf(it)) }

    fun fieldsOf(type: RegistrationType): List<RegistrationFieldType> = when (type) {
        RegistrationType.FULL -> listOf(COUNTRY, REGION, CITY, CITIZENSHIP, DOCUMENT, EMAIL, PASSWORD)
        RegistrationType.PHONE -> listOf(COUNTRY, PHONE)
        RegistrationType.ONE_CLICK -> listOf(COUNTRY)
        // SOCIAL and REGULATOR need the same fields.
        RegistrationType.SOCIAL, RegistrationType.REGULATOR -> listOf(COUNTRY, SOCIAL_ID)
    }
}
