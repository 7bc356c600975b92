/*
 * Two value kinds, AMOUNT and AMOUNT_EXTENDED, in that order.
 */
package org.galtalin.onexcore.utils

enum class ValueType {
    AMOUNT,
    AMOUNT_EXTENDED,
}
