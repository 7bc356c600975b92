package org.galtalin.personal.impl.presentation.change_login

/**
 * Hides the progress and sets the action button state once the operation completes.
 *
 * @param validateLogin whether the action button should be enabled.
 */
internal suspend fun ChangeLoginViewModel.resetLoadingAndValidate(validateLogin: Boolean) {
    _progressVisible.value = false
    // Re-enabled only when validateLogin is true; otherwise it stays disabled.
    _buttonEnabled.value = validateLogin
}
