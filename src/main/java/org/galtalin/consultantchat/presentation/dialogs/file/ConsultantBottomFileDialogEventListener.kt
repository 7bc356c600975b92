/*
 * Turns each UI event from the view model into dialog side effects: snackbars, alerts, permission
 * requests, activity launches, a fragment result and dismissal. Several events carry the current
 * file list, and the handler stores it in dialog.fileList before starting a picker or a permission
 * request. For CameraPermissionEvent, the dialog keeps the active permission request so that a
 * later event can detach the shared camera listener. The error and result branches both end by
 * dismissing the dialog.
 */
package org.galtalin.consultantchat.presentation.dialogs.file

import activity.ActivityHelper
import android.Manifest
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import filecheck.FileCheckResult
import filesize.FileSizeFormatter
import java.io.File
import kotlin.Unit
import org.galtalin.consultantchat.presentation.dialogs.file.model.FileBottomDialogResult
import org.galtalin.ui_core.utils.UriUtils
import org.galtalin.uikit.components.dialog.AlertType
import org.galtalin.uikit.components.dialog.DialogFields
import org.galtalin.uikit.components.snackbar.SnackbarMessage
import org.galtalin.uikit.components.snackbar.SnackbarType
import permissions.Permissions
import resources.R

/**
 * Implements the suspend function type directly, so an instance can be passed anywhere a suspend
 * (UiEvent) -> Unit handler is expected.
 */
internal class ConsultantBottomFileDialogEventListener(
    private val dialog: ConsultantBottomFileDialog,
) : suspend (ConsultantBottomFileDialogViewModel.UiEvent) -> Unit {
    override suspend fun invoke(uiEvent: ConsultantBottomFileDialogViewModel.UiEvent) {
        when (uiEvent) {
            is ConsultantBottomFileDialogViewModel.UiEvent.AccessDeniedEvent -> {
                dialog.snackbarManager.show(
                    snackbarMessage = SnackbarMessage(
                        type = SnackbarType.Failure,
                        title = dialog.getString(R.string.bottom_file_access_denied)
                    ),
                    fragment = dialog
                )
            }

            is ConsultantBottomFileDialogViewModel.UiEvent.CameraPermissionEvent -> {
                dialog.fileList = uiEvent.files
                // Removes the same listener object from the previous request first, so repeated
                // camera events do not leave an older request still holding it.
                dialog.cameraPermissionRequest?.listeners?.remove(dialog.cameraListener.value)
                val cameraPermissionRequest = Permissions.request(
                    dialog, Manifest.permission.CAMERA
                ).build()
                cameraPermissionRequest.listeners.add(dialog.cameraListener.value)
                cameraPermissionRequest.start()
                // Stored so that the next CameraPermissionEvent can detach its listener from this
                // request.
                dialog.cameraPermissionRequest = cameraPermissionRequest
            }

            ConsultantBottomFileDialogViewModel.UiEvent.CloseEvent -> {
                ActivityHelper.close(dialog.requireActivity())
            }

            is ConsultantBottomFileDialogViewModel.UiEvent.ErrorEvent -> {
                when (uiEvent.error) {
                    // Ok shows no alert, but execution still reaches the dismiss call after this
                    // when.
                    FileCheckResult.Ok -> {}
                    FileCheckResult.Unknown -> {
                        dialog.alertManager.show(
                            DialogFields(
                                title = dialog.getString(R.string.error),
                                message = dialog.getString(R.string.something_went_wrong),
                                textPositiveButton = dialog.getString(R.string.ok_new),
                                type = AlertType.WARNING,
                            ), dialog.requireView()
                        )
                    }

                    is FileCheckResult.TooLarge -> {
                        // The raw size from TooLarge is formatted with the context and inserted
                        // into the format placeholder of file_size_exceeds_limit through
                        // String.format.
                        val sizeFormatted = FileSizeFormatter.format(
                            dialog.requireContext(), uiEvent.error.size
                        )
                        dialog.alertManager.show(
                            DialogFields(
                                title = dialog.getString(R.string.error),
                                message = dialog.getString(R.string.file_size_exceeds_limit).format(
                                    sizeFormatted
                                ),
                                textPositiveButton = dialog.getString(R.string.ok_new),
                                type = AlertType.WARNING,
                            ), dialog.requireView()
                        )
                    }

                    is FileCheckResult.UnsupportedType -> {
                        dialog.alertManager.show(
                            DialogFields(
                                title = dialog.getString(R.string.error),
                                message = dialog.getString(R.string.unsupported_file_type),
                                textPositiveButton = dialog.getString(R.string.ok_new),
                                type = AlertType.WARNING,
                            ), dialog.requireView()
                        )
                    }
                }
                // Runs for every error value, Ok included, so the dialog always closes after an
                // ErrorEvent.
                dialog.dismiss()
            }

            is ConsultantBottomFileDialogViewModel.UiEvent.FileResultEvent -> {
                // The request key and bundle key must match the ones the receiving fragment
                // listens for. bundleOf throws IllegalArgumentException for value types a Bundle
                // cannot hold, so the result type must be storable in a Bundle.
                dialog.setFragmentResult(
                    requestKey = "FILE_DIALOG_RESULT_REQUEST_KEY",
                    result = bundleOf(
                        "FILE_DIALOG_RESULT_RESULT_KEY" to uiEvent.result,
                    )
                )
                dialog.dismiss()
            }

            is ConsultantBottomFileDialogViewModel.UiEvent.FileSelectedEvent -> {
                val path = uiEvent.path
                // An existing arguments bundle is updated in place rather than replaced, so its
                // other entries are kept. The path is written into the fragment's arguments, which
                // are retained when the fragment is recreated.
                if (dialog.arguments != null) {
                    dialog.requireArguments().putString(
                        "FILE_PATH_BUNDLE_NAME", path
                    )
                } else {
                    dialog.arguments = bundleOf("FILE_PATH_BUNDLE_NAME" to path)
                }

                // The authority must match a FileProvider declared in the manifest. getUriForFile
                // throws IllegalArgumentException if the file lies outside that provider's
                // configured paths.
                val uri = FileProvider.getUriForFile(
                    dialog.requireContext(), "org.example.client.provider", File(path)
                )
                // The camera receives a content URI rather than the raw file path.
                dialog.cameraLauncher.launch(UriUtils.toLaunchInput(uri))
            }

            is ConsultantBottomFileDialogViewModel.UiEvent.FilesPickedEvent -> {
                dialog.fileList = uiEvent.files
                // The picker is limited to images only.
                dialog.filePickerLauncher.launch(
                    PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        .build()
                )
            }

            is ConsultantBottomFileDialogViewModel.UiEvent.PermissionRationaleEvent -> {
                // The tag marks this alert so that its button callbacks can tell it apart from the
                // other warnings shown here.
                dialog.alertManager.show(
                    DialogFields(
                        title = dialog.getString(R.string.caution),
                        message = dialog.getString(R.string.camera_permission_message_data),
                        textPositiveButton = dialog.getString(R.string.permission_allow),
                        textNegativeButton = dialog.getString(R.string.cancel),
                        type = AlertType.WARNING,
                        tag = "VERIFICATION_PERMISSION"
                    ), dialog.requireView()
                )
            }

            is ConsultantBottomFileDialogViewModel.UiEvent.PermissionsRequestEvent -> {
                dialog.fileList = uiEvent.files
                // The files are stored first, then read access to external storage is requested.
                dialog.permissionsLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            }
        }
    }
}
