/*
 * Offers a document, gallery photos or a camera shot. Picked content is copied into the app's
 * cache directory on the IO dispatcher and passed to the view model's onFileChosen or
 * onPhotosChosen. The view model's uiEvents are handled by
 * ConsultantBottomFileDialogEventListener, which receives this dialog. The nested SnackbarManager
 * shows a message as a long toast, and AlertManager shows platform alert dialogs.
 */
package org.galtalin.consultantchat.presentation.dialogs.file

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.galtalin.consultantchat.domain.scenarious.FileScenario
import org.galtalin.ui_core.utils.column
import org.galtalin.ui_core.utils.label
import org.galtalin.uikit.components.dialog.DialogFields
import org.galtalin.uikit.components.snackbar.SnackbarMessage
import permissions.Permissions
import resources.R

/** The chat's attach-file dialog: a document, gallery photos or a camera shot. */
class ConsultantBottomFileDialog : DialogFragment() {
    val viewModel: ConsultantBottomFileDialogViewModel by viewModels {
        // The view model gets FileScenario's default limits and a "shared" folder inside the cache
        // directory.
        viewModelFactory { initializer { ConsultantBottomFileDialogViewModel(FileScenario(), File(requireContext().cacheDir, "shared")) } }
    }
    val snackbarManager = SnackbarManager()
    val alertManager = AlertManager()
    var fileList: List<String> = emptyList()
    var cameraPermissionRequest: Permissions.Request? = null
    /**
     * Lazy, so the view model is only reached when the camera permission listener is first used.
     */
    val cameraListener = lazy { Permissions.Listener(viewModel::onPermissionResult) }
    /**
     * The camera writes to the path under FILE_PATH_BUNDLE_NAME in the arguments, which must be
     * set before a shot is taken; a cancelled shot passes nothing on.
     */
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) viewModel.onPhotosChosen(listOf(File(requireArguments().getString("FILE_PATH_BUNDLE_NAME")!!)))
    }
    /**
     * An empty selection is ignored; each chosen uri is copied off the main thread before the list
     * is passed on.
     */
    val filePickerLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        if (uris.isNotEmpty()) lifecycleScope.launch { viewModel.onPhotosChosen(withContext(Dispatchers.IO) { uris.map(::copy) }) }
    }
    /**
     * A null uri, as on cancel, is ignored.
     */
    private val documentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { lifecycleScope.launch { viewModel.onFileChosen(withContext(Dispatchers.IO) { copy(it) }) } }
    }
    /**
     * Opens the document picker for any type only when every requested permission is granted; any
     * denial is reported as false.
     */
    val permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) documentLauncher.launch(arrayOf("*/*")) else viewModel.onStoragePermission(false)
    }

    /**
     * The copy is named after the uri's last path segment, after its last slash, so "docs/a.pdf"
     * becomes a.pdf and replaces an earlier copy with that name.
     */
    private fun copy(uri: Uri): File {
        val name = uri.lastPathSegment.orEmpty().substringAfterLast('/')
        return File(requireContext().cacheDir, name).also { file ->
            requireContext().contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Events are collected in the fragment's lifecycle scope and handled by the listener built
        // over this dialog.
        val listener = ConsultantBottomFileDialogEventListener(this)
        lifecycleScope.launch { viewModel.uiEvents.collect { listener(it) } }
        return column(
            label(getString(R.string.chat_attach_document)) { viewModel.onDocumentClick() },
            label(getString(R.string.chat_attach_gallery)) { viewModel.onGalleryClick() },
            label(getString(R.string.chat_attach_camera)) { viewModel.onCameraClick() },
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Granted only when results exist and every one is 0, the platform's granted value; an
        // empty result counts as denied.
        cameraPermissionRequest?.onResult(grantResults.isNotEmpty() && grantResults.all { it == 0 })
    }

    class SnackbarManager {
        /**
         * The snackbar message's title is shown as a long toast.
         */
        fun show(snackbarMessage: SnackbarMessage, fragment: Fragment) =
            Toast.makeText(fragment.requireContext(), snackbarMessage.title, Toast.LENGTH_LONG).show()
    }

    class AlertManager {
        fun show(fields: DialogFields, view: View) {
            // Both buttons only dismiss, and the negative button is added only when its text is
            // not empty.
            AlertDialog.Builder(view.context).setTitle(fields.title).setMessage(fields.message)
                .setPositiveButton(fields.textPositiveButton, null)
                .apply { if (fields.textNegativeButton.isNotEmpty()) setNegativeButton(fields.textNegativeButton, null) }
                .show()
        }
    }
}
