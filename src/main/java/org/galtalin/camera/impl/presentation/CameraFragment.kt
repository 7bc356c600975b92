/*
 * Builds the camera screen in code and wires it to CameraViewModel. The buttons call the view
 * model, an orientation listener feeds device angles into rotate, and collectors mirror the
 * captured, rotation and cover states onto the views. Channel events either start the cover or
 * deliver the captured photo, which is set as a fragment result under RESULT_KEY before the router
 * exits. onStart enables the listener and runs the delayed cover update, and onStop disables the
 * listener.
 */
package org.galtalin.camera.impl.presentation

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import iy0.CapturedImage
import iy0.CoverEvent
import iy0.CoverState
import kotlinx.coroutines.flow.receiveAsFlow
import navigation.Screen
import org.galtalin.betting.core.presentation.button
import org.galtalin.betting.core.presentation.collect
import org.galtalin.betting.core.presentation.column
import org.galtalin.betting.core.presentation.label
import org.galtalin.client1.appComponent
import resources.R

object CameraScreen : Screen {
    const val RESULT_KEY = "camera_result"

    override fun createFragment() = CameraFragment()
}

/** Photo capture: the preview of the taken photo, the lens switch, capture and "use photo"; the photo goes back as [CameraScreen.RESULT_KEY]. */
class CameraFragment : Fragment() {
    val viewModel: CameraViewModel by viewModels {
        viewModelFactory { initializer { CameraViewModel(requireContext().appComponent.cameraDevice, Size(30, 40)) } }
    }
    /**
     * lateinit because the listener needs the capture button made in onCreateView, which runs
     * before onStart enables it.
     */
    lateinit var orientationListener: OrientationEventListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val preview = ImageView(context).apply { id = R.id.camera_preview }
        val cover = context.label(R.id.camera_cover).apply { setText(R.string.camera_cover) }
        val capture = context.button(R.id.camera_capture, R.string.camera_capture) { viewModel.capture() }
        val switch = context.button(R.id.camera_switch, R.string.camera_switch) { viewModel.switchLens() }
        val use = context.button(R.id.camera_use, R.string.camera_use) { viewModel.usePhoto() }
        orientationListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // Unknown angles, reported when the device lies nearly flat, are skipped; the
                // capture button's current rotation goes along as the controls' angle.
                if (orientation != ORIENTATION_UNKNOWN) viewModel.rotate(orientation, capture.rotation)
            }
        }
        collect(viewModel.capturedState) { state ->
            preview.setImageBitmap(state.bitmap.takeIf { state.showPreview })
            use.visibility = if (state.showPreview) View.VISIBLE else View.GONE
        }
        collect(viewModel.rotationState) { state -> listOf(capture, switch, use).forEach { it.rotation = state.previousRotation } }
        collect(viewModel.coverState) { cover.visibility = if (it == CoverState.Idle) View.GONE else View.VISIBLE }
        // receiveAsFlow consumes each event once, so an event handled before is not delivered
        // again when the view is recreated.
        collect(viewModel.eventFlow.receiveAsFlow()) { event ->
            when (event) {
                CoverEvent.Start -> viewModel.showCover()
                is CapturedImage -> {
                    setFragmentResult(CameraScreen.RESULT_KEY, bundleOf("name" to event.name, "bitmap" to event.bitmap))
                    // The result is set before exit, so the screen that listens for it receives
                    // the photo once this one closes.
                    context.appComponent.router.exit()
                }
            }
        }
        return context.column(cover, preview, capture, switch, use)
    }

    override fun onStart() {
        super.onStart()
        orientationListener.enable()
        viewModel.delayedStartCoverUpdate()
    }

    override fun onStop() {
        orientationListener.disable()
        super.onStop()
    }
}
