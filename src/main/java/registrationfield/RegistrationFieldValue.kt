/*
 * A form value paired with its registration field type.
 */
package registrationfield

import org.galtalin.registration.impl.domain.models.RegistrationFieldType

data class RegistrationFieldValue(val value: String, val fieldType: RegistrationFieldType)
