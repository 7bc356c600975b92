package org.galtalin.client1.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import navigation.Screen

/** The content of a tab whose section is not in the build yet: the tab's title. */
class TabPlaceholderScreen(private val titleId: Int) : Screen {
    override val screenKey: String get() = "tab_$titleId"

    override fun createFragment() = TabPlaceholderFragment().apply {
        arguments = Bundle().apply { putInt("title", titleId) }
    }
}

class TabPlaceholderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(requireArguments().getInt("title")) }
}
