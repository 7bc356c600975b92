/*
 * Adapts an ErrorHandler2 into a plain (Throwable) -> Unit function that forwards every error to
 * its handleError.
 */
package org.galtalin.referral.impl.presentation.takepart

import org.galtalin.ui_core.utils.ErrorHandler2

internal class PaymentDialogErrorHandler(
    private val receiver: ErrorHandler2
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        receiver.handleError(e)
    }
}
