package org.galtalin.core.navigation.authorization.model.registration

enum class RegistrationType {
    FULL,
    QUICK,
    PHONE,
    EMAIL,
    SOCIAL,
}
