/*
 * Shows a default snackbar with the localized personal_data_is_filling string through uiEvents
 * when personal data is clicked.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import localization.Strings
import org.galtalin.uikit.components.snackbar.DefaultSnackbarType

internal suspend fun SecurityGiftsViewModel.onPersonalDataClicked() {
    uiEvents.emit(ShowSnackBar(resourceManager.getString(Strings.personal_data_is_filling), DefaultSnackbarType))
}
