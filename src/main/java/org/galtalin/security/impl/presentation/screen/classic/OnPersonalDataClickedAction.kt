/*
 * Queues a success snackbar MessageEvent with the localized personal_data_is_filling text. It
 * reads no profile and navigates nowhere.
 */
package org.galtalin.security.impl.presentation.screen.classic

import localization.R
import org.galtalin.uikit.components.snackbar.SnackbarType

internal class OnPersonalDataClickedAction(
    private val viewModel: SecurityViewModel,
) {

    suspend operator fun invoke() = viewModel.eventQueue.offer(
        MessageEvent(
            viewModel.resourceManager.getString(
                R.string.personal_data_is_filling,
            ),
            SnackbarType.Success
        )
    )
}
