/*
 * Turns a failed take-part call into an alert dialog chosen by the server error code, and emits it
 * on dialogFlow. Codes 6, 7 and 8 map to a top-up prompt, a fill-personal-data prompt and an
 * already-participating notice. The first two carry an action id and a cancel button, while the
 * third has only an OK button.
 */
package org.galtalin.referral.impl.presentation.takepart

import alertdialog.AlertDialogParams
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.ui_core.resources.UiText
import uikit.Strings

internal suspend fun ReferralTakePartViewModel.onTakePartError(throwable: Throwable) {
    // Requires a ServerException: any other throwable fails this cast with a ClassCastException
    // before any dialog is emitted.
    val errorCode = (throwable as ServerException).errorCode.errorCode
    // The when has no else branch, so a code other than 6, 7 or 8 emits nothing.
    when (errorCode) {
        // For example, errorCode 6 emits the attention dialog with a top-up button and actionId
        // "payment".
        COMMAND_ERROR_CAN_NOT_JOIN_TO_REFERRAL_PROGRAM -> {
            dialogFlow.emit(
                AlertDialogParams(
                    title = UiText.ByRes(Strings.attention),
                    message = UiText.ByRes(Strings.referral_take_part_account_not_replenished),
                    positiveButtonText = UiText.ByRes(Strings.top_up),
                    negativeButtonText = UiText.ByRes(Strings.cancel),
                    actionId = ACTION_PAYMENT_DIALOG
                )
            )
        }

        COMMAND_ERROR_PERSONAL_DATA_NOT_FILLED_OUT -> {
            dialogFlow.emit(
                AlertDialogParams(
                    title = UiText.ByRes(Strings.attention),
                    message = UiText.ByRes(Strings.referral_take_part_personal_data_not_filled_short),
                    positiveButtonText = UiText.ByRes(Strings.fill),
                    negativeButtonText = UiText.ByRes(Strings.cancel),
                    actionId = ACTION_FILL_PERSONAL_DATA
                )
            )
        }

        // This dialog sets no actionId and no negative button.
        COMMAND_ERROR_CLIENT_ALREADY_PARTICIPATES_REFERRAL_PROGRAM -> {
            dialogFlow.emit(
                AlertDialogParams(
                    title = UiText.ByRes(Strings.attention),
                    message = UiText.ByRes(Strings.referral_take_part_participates_another_program),
                    positiveButtonText = UiText.ByRes(Strings.ok_new)
                )
            )
        }
    }
}

private val ACTION_PAYMENT_DIALOG = "payment"
private val ACTION_FILL_PERSONAL_DATA = "fillPersonalData"
/**
 * Server error codes compared against ServerException.errorCode.errorCode in the when above.
 */
private val COMMAND_ERROR_CAN_NOT_JOIN_TO_REFERRAL_PROGRAM = 6
private val COMMAND_ERROR_PERSONAL_DATA_NOT_FILLED_OUT = 7
private val COMMAND_ERROR_CLIENT_ALREADY_PARTICIPATES_REFERRAL_PROGRAM = 8
