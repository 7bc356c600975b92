/*
 * Emits a default snackbar with the localized security_secret_question_saved string through
 * uiEvents after the secret question is saved.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import localization.Strings
import org.galtalin.uikit.components.snackbar.DefaultSnackbarType

internal suspend fun SecurityGiftsViewModel.onSecretQuestionSaved() {
    uiEvents.emit(
        ShowSnackBar(
            resourceManager.getString(
                Strings.security_secret_question_saved,
            ), DefaultSnackbarType
        )
    )
}
