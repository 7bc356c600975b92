/*
 * Renders the limits screen with plain views that are rebuilt on every state: a loading label, a
 * lottie text, or bet and loss limit rows that open SetLimitScreen when tapped. Completed leaves
 * the screen. A LIMIT_SAVED result from the set-limit screen and the Done label both call
 * onCompleteData.
 */
package org.galtalin.finsecurity.impl.presentation

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.finsecurity.impl.presentation.set_limit.LIMIT_SAVED
import org.galtalin.finsecurity.impl.presentation.set_limit.SetLimitScreen
import org.galtalin.ui_core.utils.*

object FinSecurityScreen : Screen {
    override fun createFragment() = FinSecurityFragment()
}

class FinSecurityFragment : Fragment() {
    val viewModel: FinSecurityViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.securityModule.finSecurityViewModel() } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with this fragment as lifecycle owner, so a result sent while the
        // set-limit screen is on top is delivered once this fragment is started again.
        parentFragmentManager.setFragmentResultListener(LIMIT_SAVED, this) { _, _ -> viewModel.onCompleteData() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = column()
        val router = requireContext().appComponent.router
        // Every state clears the content first, so rows never pile up across reloads.
        collectView(viewModel.state) { state ->
            content.removeAllViews()
            when (state) {
                FinSecurityState.Loading -> content.addView(label("Loading"))
                // Leaves the screen through the router instead of drawing anything.
                FinSecurityState.Completed -> router.exit()
                is FinSecurityState.Lottie -> content.addView(label(state.config.text))
                is FinSecurityState.Loaded -> listOf("Bet limits" to state.betItems, "Loss limits" to state.lossItems).forEach { (title, items) ->
                    if (items.isNotEmpty()) content.addView(label(title))
                    // A type's name becomes its label, e.g. BET_LIMIT_WEEK reads "bet limit week:
                    // " followed by the item's text; tapping opens the editor for that limit.
                    items.forEach { content.addView(label("${it.limit.type.name.lowercase().replace('_', ' ')}: ${it.text}") { router.navigateTo(SetLimitScreen(it.limit)) }) }
                }
            }
        }
        return column(label("Done") { viewModel.onCompleteData() }, content)
    }
}
