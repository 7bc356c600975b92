/*
 * Kinds of field a registration form can contain.
 */
package org.galtalin.registration.impl.domain.models

enum class RegistrationFieldType { COUNTRY, REGION, CITY, CITIZENSHIP, DOCUMENT, PHONE, EMAIL, PASSWORD, SOCIAL_ID }
