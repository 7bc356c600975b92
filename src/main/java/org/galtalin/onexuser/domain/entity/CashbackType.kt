/*
 * Two kinds of cashback value: a percent or a promo.
 */
package org.galtalin.onexuser.domain.entity

enum class CashbackType {
    PERCENT,
    PROMO,
}
