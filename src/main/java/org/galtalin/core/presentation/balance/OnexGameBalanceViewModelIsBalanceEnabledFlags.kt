/*
 * Returns true when allowed and connected while the balance is hidden or loading; for example,
 * shown and not loading yields false.
 */
package org.galtalin.core.presentation.balance

internal fun isBalanceEnabledFlags(
    hasBalance: Boolean,
    isBalanceEnabled: Boolean,
    showLoading: Boolean,
    isConnected: Boolean,
): Boolean {
    return (!hasBalance || showLoading) && isBalanceEnabled && isConnected
}
