/*
 * Emits CameraPermissionEvent with the files from loadSelectedFiles. The listener stores them,
 * then builds and starts a camera permission request.
 */
package org.galtalin.consultantchat.presentation.dialogs.file

internal class RequestCameraPermissionAction(
    private val viewModel: ConsultantBottomFileDialogViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.emit(
            ConsultantBottomFileDialogViewModel.UiEvent.CameraPermissionEvent(
                files = ConsultantBottomFileDialogViewModel.loadSelectedFiles(viewModel)
            )
        )
    }
}
