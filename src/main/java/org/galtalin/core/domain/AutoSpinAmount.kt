/*
 * Fixed auto-spin run lengths, each entry holding its spin count as amount.
 */
package org.galtalin.core.domain

enum class AutoSpinAmount(val amount: Int) {
    AUTOSPIN_5(5),
    AUTOSPIN_10(10),
    AUTOSPIN_25(25),
    AUTOSPIN_50(50),
    AUTOSPIN_100(100),
}
