/*
 * Triggers a load of the view model's popular personalization config.
 */
package org.galtalin.registration.impl.presentation.registration_success

internal suspend fun RegistrationSuccessDialogViewModel.loadPopularPersonalizationConfig() {
    popularPersonalizationConfig.load()
}
