package org.galtalin.security.impl.presentation.screen.gifts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.security.impl.presentation.screen.classic.SecurityFragment
import org.galtalin.security.impl.presentation.screen.custom_header.SecurityCustomHeaderFragment

object SecurityScreen : Screen {
    override fun createFragment() = SecurityContainerFragment()
}

class SecurityContainerFragment : Fragment() {
    private val contentId = View.generateViewId()
    val viewModel: SecurityContainerViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.securityContainerViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val style = TextView(requireContext())
        val content = FrameLayout(requireContext()).apply { id = contentId }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.stateStore.b.collect { style.text = "Segments: ${it.style}" } }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(style)
            addView(content)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentById(contentId) != null) return
        val screen = when (viewModel.screenStyle) {
            "gifts" -> SecurityGiftsFragment()
            "custom_header" -> SecurityCustomHeaderFragment()
            else -> SecurityFragment()
        }
        childFragmentManager.beginTransaction().replace(contentId, screen).commit()
    }
}
