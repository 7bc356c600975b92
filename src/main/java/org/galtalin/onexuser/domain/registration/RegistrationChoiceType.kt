/*
 * Tells which kind a registration choice is: country or phone.
 */
package org.galtalin.onexuser.domain.registration

enum class RegistrationChoiceType {
    COUNTRY,
    PHONE,
}
