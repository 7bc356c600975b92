/*
 * The kinds of registration flow, as five plain enum entries.
 */
package org.galtalin.core.navigation.authorization.model.registration

enum class RegistrationType {
    FULL,
    PHONE,
    ONE_CLICK,
    SOCIAL,
    REGULATOR,
}
