/*
 * Shows a cyber team's details in Compose and opens a player transfer screen when a transfer row
 * is tapped. TeamDetailsScreen stores the params in the fragment arguments. The view model factory
 * reads them back and takes the backend and connection flow from the app component. The composed
 * view reads the content state to pick a loading text, an empty text or the lists, and a separate
 * coroutine sends transfer events to the router.
 */
package org.galtalin.cyber.section.impl.teamdetails.team_details.presentation

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.cyber.section.impl.transferplayer.presentation.PlayerTransferScreen
import resources.R

data class TeamDetailsScreen(val params: TeamDetailsParams) : Screen {
    /**
     * The "params" key must match the one the view model factory reads. TeamDetailsParams is
     * Serializable so bundleOf can store it.
     */
    override fun createFragment() = TeamDetailsFragment().apply { arguments = bundleOf("params" to params) }
}

class TeamDetailsFragment : Fragment() {
    /**
     * viewModels keeps one instance across configuration changes, and the initializer runs only
     * when that instance is first made. It calls requireContext and requireArguments, and the !!
     * throws without params, so the fragment must be attached with arguments before viewModel is
     * first read.
     */
    val viewModel: TeamDetailsTeamViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                TeamDetailsTeamViewModel(
                    requireArguments().getSerializable("params", TeamDetailsParams::class.java)!!,
                    component.cyberSectionModule.backend,
                    component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs in the view lifecycle scope, so collection ends when the view is destroyed; each
        // emitted model navigates to a PlayerTransferScreen.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.transferEvents.collect { requireContext().appComponent.router.navigateTo(PlayerTransferScreen(it)) }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // Recomposition follows only content. organizations, playerModels and transfers
                // are plain properties read during that pass, so they must be filled before
                // content turns true to be shown.
                val content by viewModel.content.collectAsState()
                Column(Modifier.padding(16.dp)) {
                    when (content) {
                        null -> Text(stringResource(R.string.cyber_loading))
                        false -> Text(stringResource(R.string.cyber_team_empty))
                        true -> {
                            viewModel.organizations.forEach { Text("${it.name.value} (${it.shortName.value})") }
                            viewModel.playerModels.forEach { Text("${it.name} ${it.surname} · ${it.position}") }
                            // The transfer rows are rebuilt on every recomposition, and a tap
                            // passes the row to onTransfer.
                            viewModel.transfers().forEach { transfer ->
                                Text(
                                    "${transfer.name} ${transfer.surname}: ${transfer.fromSide.teamName} → ${transfer.toSide.teamName}",
                                    Modifier.clickable { viewModel.onTransfer(transfer) }.padding(vertical = 12.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
