/*
 * Default registration bonus choices; there is only one entry.
 */
package org.galtalin.core.navigation.authorization.model.registration

enum class RegistrationDefaultBonus {
    AGGREGATOR,
}
