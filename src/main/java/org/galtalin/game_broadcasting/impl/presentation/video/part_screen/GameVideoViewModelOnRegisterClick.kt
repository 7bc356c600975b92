/*
 * Builds the registration screen using the auth-required setting, then navigates to it from the
 * current screen.
 */
package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

internal suspend fun GameVideoViewModel.onRegisterClick() {
    val screen = registrationUseCase.getRegistrations(
        isAuthRegistrationEnabled = appConfig.registrationSettings.isAuthRequired
    )
    navigator.router.currentScreen().navigateTo { screen }
}
