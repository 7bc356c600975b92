/*
 * Validates a batch of photo files and emits one event: an ErrorEvent for the first failing file,
 * or an ImageResult with the whole list.
 */
package org.galtalin.consultantchat.presentation.dialogs.file

import filecheck.FileCheckResult
import java.io.File
import org.galtalin.consultantchat.presentation.dialogs.file.model.FileBottomDialogResult

internal class HandlePhotoResultAction(
    private val photoFiles: List<File>,
    private val viewModel: ConsultantBottomFileDialogViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Files are checked one by one; checking stops at the first failed one
        photoFiles.firstNotNullOfOrNull { file ->
            viewModel.fileScenario.process(file)
                .takeIf { fileCheckResult -> fileCheckResult != FileCheckResult.Ok }
        }?.let { fileCheckResult ->
            viewModel.emit(ConsultantBottomFileDialogViewModel.UiEvent.ErrorEvent(fileCheckResult))
            // Returning here skips the success emission below, so a partly valid batch produces no
            // ImageResult.
            return
        }
        // Reached only when no file failed. An empty list also lands here and yields
        // ImageResult(emptyList()).
        viewModel.emit(
            ConsultantBottomFileDialogViewModel.UiEvent.FileResultEvent(
                FileBottomDialogResult.ImageResult(photoFiles)
            )
        )
    }
}
