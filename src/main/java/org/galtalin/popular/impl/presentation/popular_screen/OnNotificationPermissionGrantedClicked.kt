/*
 * Enables the permission helper first, then runs the mobile services scenario.
 */
package org.galtalin.popular.impl.presentation.popular_screen

internal suspend fun PopularViewModel.onNotificationPermissionGrantedClicked() {
    permissionsHelper.setEnabled(true)
    mobileServicesScenario("")
}
