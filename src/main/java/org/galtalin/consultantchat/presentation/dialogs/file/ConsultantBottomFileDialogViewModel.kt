package org.galtalin.consultantchat.presentation.dialogs.file

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import filecheck.FileCheckResult
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.galtalin.consultantchat.domain.scenarious.FileScenario
import org.galtalin.consultantchat.presentation.dialogs.file.model.FileBottomDialogResult

/** The attach-file dialog: a document, photos from the gallery or a camera shot, checked before they go to the chat. */
class ConsultantBottomFileDialogViewModel(val fileScenario: FileScenario, private val cameraDir: File) : ViewModel() {
    private val events = Channel<UiEvent>(Channel.UNLIMITED)
    val uiEvents = events.receiveAsFlow()
    private val selectedFiles = mutableListOf<String>()

    suspend fun emit(event: UiEvent) = events.send(event)

    private fun run(action: suspend () -> Unit) {
        viewModelScope.launch { action() }
    }

    fun onDocumentClick() = run(OpenFilePickerAction(this))

    fun onGalleryClick() = run(OpenGalleryPickerAction(this))

    fun onCameraClick() = run(RequestCameraPermissionAction(this))

    fun onFileChosen(file: File) {
        selectedFiles += file.path
        run(HandleFileResultAction(this, file))
    }

    fun onPhotosChosen(files: List<File>) {
        selectedFiles += files.map { it.path }
        run(HandlePhotoResultAction(files, this))
    }

    fun onPermissionResult(granted: Boolean, rationale: Boolean) = run {
        emit(
            when {
                granted -> UiEvent.FileSelectedEvent(File(cameraDir.apply { mkdirs() }, "photo_${System.currentTimeMillis()}.jpg").path)
                rationale -> UiEvent.PermissionRationaleEvent
                else -> UiEvent.AccessDeniedEvent
            },
        )
    }

    fun onStoragePermission(granted: Boolean) = run { if (!granted) emit(UiEvent.AccessDeniedEvent) }

    sealed interface UiEvent {
        data object AccessDeniedEvent : UiEvent
        class CameraPermissionEvent(val files: List<String>) : UiEvent
        data object CloseEvent : UiEvent
        class ErrorEvent(val error: FileCheckResult) : UiEvent
        class FileResultEvent(val result: FileBottomDialogResult) : UiEvent
        class FileSelectedEvent(val path: String) : UiEvent
        class FilesPickedEvent(val files: List<String>) : UiEvent
        data object PermissionRationaleEvent : UiEvent
        class PermissionsRequestEvent(val files: List<String>) : UiEvent
    }

    companion object {
        fun loadSelectedFiles(viewModel: ConsultantBottomFileDialogViewModel): List<String> = viewModel.selectedFiles.toList()
    }
}
