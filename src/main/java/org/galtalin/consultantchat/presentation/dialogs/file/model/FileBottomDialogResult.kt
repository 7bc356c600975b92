package org.galtalin.consultantchat.presentation.dialogs.file.model

import java.io.File
import java.io.Serializable

/** What the attach-file dialog hands back to the chat. */
sealed class FileBottomDialogResult : Serializable {
    data class FileResult(val file: File) : FileBottomDialogResult()
    data class ImageResult(val files: List<File>) : FileBottomDialogResult()
}
