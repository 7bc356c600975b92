/*
 * States of a tirage, each carrying a numeric id.
 */
package org.galtalin.toto_bet.tirage.domain.model

enum class TirageState(val id: Int) {
    ACTIVE(1),
    FINISHED(2),
    CANCELED(3),
}
