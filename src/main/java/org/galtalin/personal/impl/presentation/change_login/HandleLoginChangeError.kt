package org.galtalin.personal.impl.presentation.change_login

import org.galtalin.personal.impl.presentation.change_login.ChangeLoginScreenState.INCORRECT_LOGIN

/**
 * Handle operation errors.
 *
 * @param it Throwable containing the exception.
 */
internal suspend fun ChangeLoginViewModel.handleLoginChangeError(it: Throwable) {
    // State is set first, so INCORRECT_LOGIN shows even if handleError throws.
    updateState(_screenState, INCORRECT_LOGIN)
    handleError(it)
}
