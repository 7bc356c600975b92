package org.galtalin.client1.features.main

import androidx.fragment.app.Fragment
import resources.R

/** The main screen: the content of the selected tab above the bottom navigation bar. */
class MainFragment : Fragment(R.layout.fragment_main)
