package alertdialog

import org.galtalin.ui_core.resources.UiText

/**
 * Texts for an alert dialog. The negative button text and the action id are optional and null when
 * absent.
 */
data class AlertDialogParams(
    val title: UiText,
    val message: UiText,
    val positiveButtonText: UiText,
    val negativeButtonText: UiText? = null,
    val actionId: String? = null,
)
