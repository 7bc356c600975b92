/*
 * Checks a single file through fileScenario. It emits ErrorEvent with the failing check result, or
 * FileResultEvent wrapping the file when the check returns Ok.
 */
package org.galtalin.consultantchat.presentation.dialogs.file

import filecheck.FileCheckResult
import java.io.File
import org.galtalin.consultantchat.presentation.dialogs.file.model.FileBottomDialogResult

internal class HandleFileResultAction(
    private val viewModel: ConsultantBottomFileDialogViewModel, private val file: File
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Exactly one event is emitted per call, and the event listener dismisses the dialog on
        // either outcome.
        when (val fileCheckResult = viewModel.fileScenario.process(file)) {
            is FileCheckResult.UnsupportedType, is FileCheckResult.TooLarge, FileCheckResult.Unknown -> {
                viewModel.emit(
                    ConsultantBottomFileDialogViewModel.UiEvent.ErrorEvent(
                        fileCheckResult
                    )
                )
            }

            FileCheckResult.Ok -> {
                viewModel.emit(
                    ConsultantBottomFileDialogViewModel.UiEvent.FileResultEvent(
                        FileBottomDialogResult.FileResult(file)
                    )
                )
            }
        }
    }
}
