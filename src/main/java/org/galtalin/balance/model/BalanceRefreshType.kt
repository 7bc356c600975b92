/*
 * Balance refresh kinds; NOW is the only value defined.
 */
package org.galtalin.balance.model

enum class BalanceRefreshType {
    NOW,
}
