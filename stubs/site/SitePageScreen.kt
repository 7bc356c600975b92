// Stand-in for the website's pages that a banner's site link opens inside the app (the site can't be had
// here): the screen shows the page's address.
package stubs.site

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import navigation.Screen

class SitePageScreen(val url: String) : Screen {
    override val screenKey: String get() = "site"

    override fun createFragment() = SitePageFragment().apply { arguments = bundleOf("url" to url) }
}

class SitePageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply { text = requireArguments().getString("url") }
}
