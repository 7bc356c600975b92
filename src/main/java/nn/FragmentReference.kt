package nn

import androidx.fragment.app.Fragment

/** The fragment that a click came from. */
typealias FragmentReference = Fragment

typealias d_2 = Fragment
