package org.galtalin.swipex.impl.presentation.swipex

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.*
import androidx.lifecycle.viewmodel.*
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.swipex.impl.presentation.onboarding.SwipeXOnboardingScreen

object SwipexScreen : Screen {
    override fun createFragment() = SwipexFragment()
}

class SwipexFragment : Fragment() {
    val viewModel: SwipexViewModel by viewModels {
        viewModelFactory {
            initializer {
                requireContext().appComponent.swipex.let {
                    SwipexViewModel(it.loadFiltersScenario, it.betSettingsScenario, it.repository, it.backend) { it.token() }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val status by viewModel.status.collectAsState()
                val betSum by viewModel.betSum.collectAsState()
                val filter by viewModel.filters.collectAsState()
                val cards by viewModel.cards.collectAsState()
                val error by viewModel.error.collectAsState()
                Column(Modifier.padding(16.dp)) {
                    Text("Filter: ${status?.name ?: error.orEmpty()}")
                    Text("Sports: " + filter.sports.joinToString { it.sportName })
                    filter.champs.forEach { champ ->
                        Text((if (champ.selected) "☑ " else "☐ ") + champ.name, Modifier.clickable { viewModel.onChampClick(champ) }.padding(4.dp))
                    }
                    Text("Bet sum: $betSum")
                    cards.forEach { Text("${it.title} ${it.coef}" + if (it.blocked) " (blocked)" else "") }
                    TextButton(viewModel::onBet) { Text("Bet") }
                    TextButton({ requireContext().appComponent.router.navigateTo(SwipeXOnboardingScreen) }) { Text("How it works") }
                }
            }
        }
}
