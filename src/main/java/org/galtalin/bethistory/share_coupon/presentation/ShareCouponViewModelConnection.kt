/*
 * Forwards connection errors to the error handler and calls retry only when the connection goes
 * from lost to restored.
 */
package org.galtalin.bethistory.share_coupon.presentation

internal fun ShareCouponViewModel.handleConnectionError(throwable: Throwable) {
    errorHandler.handleError(throwable)
}

internal fun ShareCouponViewModel.handleConnectionChanged(isConnected: Boolean) {
    // Reloads once the connection comes back
    if(!oldConnectionState && isConnected) {
        retry()
    }
    // Saved after the check, so repeated true calls retry only once.
    oldConnectionState = isConnected
}
