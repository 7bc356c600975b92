/*
 * Inflates the start-route layout. The title is set from a string resource id and the detail from
 * plain text, both read from the arguments under TITLE and DETAIL.
 */
package org.galtalin.app_start.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import resources.R

/** Shows what the start-up found: a block, an update, verification or the questionnaire. */
class StartRouteFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_start_route, container, false).apply {
            // requireArguments throws when no arguments were set; StartRouteScreen.createFragment
            // sets both keys.
            val arguments = requireArguments()
            findViewById<TextView>(R.id.start_route_title).setText(arguments.getInt(TITLE))
            findViewById<TextView>(R.id.start_route_detail).text = arguments.getString(DETAIL)
        }

    companion object {
        const val TITLE = "title"
        const val DETAIL = "detail"
    }
}
