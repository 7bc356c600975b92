package org.galtalin.personal.impl.presentation.change_login

/**
 * Emits the start event, shows the progress and disables the action button.
 */
internal suspend fun ChangeLoginViewModel.notifyLoginChanged() {
    _events.emit(Unit)
    _progressVisible.value = true
    // Stays disabled until resetLoadingAndValidate sets it again.
    _buttonEnabled.value = false
}
