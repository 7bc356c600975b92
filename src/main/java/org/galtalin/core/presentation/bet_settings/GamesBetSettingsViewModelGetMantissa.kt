/*
 * Reads the mantissa as an Int from mantissaUseCase, then emits it as a MantissaLoaded state.
 */
package org.galtalin.core.presentation.bet_settings

internal suspend fun GamesBetSettingsViewModel.getMantissa() {
    val mantissa: Int = mantissaUseCase.execute()
    sendState(GamesBetSettingsState.MantissaLoaded(mantissa))
}
