/*
 * Emits FilesPickedEvent with the files from loadSelectedFiles. The listener stores them and then
 * opens the image-only media picker.
 */
package org.galtalin.consultantchat.presentation.dialogs.file

internal class OpenGalleryPickerAction(
    private val viewModel: ConsultantBottomFileDialogViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.emit(
            ConsultantBottomFileDialogViewModel.UiEvent.FilesPickedEvent(
                files = ConsultantBottomFileDialogViewModel.loadSelectedFiles(viewModel)
            ),
        )
    }
}
