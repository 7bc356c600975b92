/*
 * Queues a success snackbar MessageEvent with the localized security_secret_question_saved text,
 * using only resourceManager and eventQueue from the view model.
 */
package org.galtalin.security.impl.presentation.screen.classic

import localization.R
import org.galtalin.uikit.components.snackbar.SnackbarType

internal class OnSecretQuestionClickedAction(
    private val viewModel: SecurityViewModel,
) {

    suspend operator fun invoke() = viewModel.eventQueue.offer(
        MessageEvent(
            viewModel.resourceManager.getString(
                R.string.security_secret_question_saved,
            ),
            SnackbarType.Success
        )
    )
}
