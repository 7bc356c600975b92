/*
 * Closes the error snackbar by sending CloseErrorSnackbar from the view model after a 300 ms
 * pause.
 */
package org.galtalin.limits_ee.impl.presentation.choose_loss_limit

import chooselosslimit.CloseErrorSnackbar
import kotlinx.coroutines.delay

/**
 * Отправляет событие [CloseErrorSnackbar] после короткой задержки.
 */
internal suspend fun ChooseLossLimitEeViewModel.onActionAfterDelay() {
    delay(300L)
    sendEvent(CloseErrorSnackbar)
}
