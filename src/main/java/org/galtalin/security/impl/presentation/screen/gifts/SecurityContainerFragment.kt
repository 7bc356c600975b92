/*
 * Hosts one of three security screens, picked by the view model's screenStyle, in a child
 * container below a label showing the remote style. The container id is kept across recreation, so
 * a restored child finds its container again and is not replaced.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import android.widget.FrameLayout
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.security.impl.presentation.screen.classic.SecurityFragment
import org.galtalin.security.impl.presentation.screen.custom_header.SecurityCustomHeaderFragment
import org.galtalin.ui_core.utils.*

object SecurityScreen : Screen {
    override fun createFragment() = SecurityContainerFragment()
}

class SecurityContainerFragment : Fragment() {
    /**
     * Generated for each instance; onCreate overwrites it with the saved id when restoring.
     */
    private var contentId = View.generateViewId()
    val viewModel: SecurityContainerViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityContainerViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate restores the child fragments, so their saved container id and
        // this FrameLayout's id agree.
        savedInstanceState?.let { contentId = it.getInt("contentId", contentId) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("contentId", contentId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val style = label()
        collectView(viewModel.stateStore.b) { style.text = "Segments: ${it.style}" }
        return column(style, FrameLayout(requireContext()).apply { id = contentId })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A child already present after recreation is kept, since adding another would stack a
        // second screen.
        if (childFragmentManager.findFragmentById(contentId) != null) return
        // gifts and custom_header pick those screens; any other value gives the classic one.
        val screen = when (viewModel.screenStyle) {
            "gifts" -> SecurityGiftsFragment()
            "custom_header" -> SecurityCustomHeaderFragment()
            else -> SecurityFragment()
        }
        childFragmentManager.beginTransaction().replace(contentId, screen).commit()
    }
}
