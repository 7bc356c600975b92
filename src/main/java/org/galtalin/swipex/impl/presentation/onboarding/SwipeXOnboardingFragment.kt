package org.galtalin.swipex.impl.presentation.onboarding

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.*
import androidx.lifecycle.viewmodel.*
import navigation.Screen
import org.galtalin.client1.appComponent

object SwipeXOnboardingScreen : Screen {
    override fun createFragment() = SwipeXOnboardingFragment()
}

class SwipeXOnboardingFragment : Fragment() {
    internal val viewModel: SwipeXOnboardingViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.swipex.onboardingViewModel(requireContext()) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.uiState.collectAsState()
                val stage by viewModel.stage.collectAsState()
                val buttons by viewModel.buttonsFlow.collectAsState()
                val lastEvent = remember { mutableStateOf<Any?>(null) }
                val stageEvent = remember { mutableStateOf<SwipeXOnboardingStageEvent?>(null) }
                LaunchedEffect(Unit) { viewModel.events.collect { lastEvent.value = it } }
                LaunchedEffect(Unit) {
                    viewModel.stageEvents.collect {
                        stageEvent.value = it
                        if (it == SwipeXOnboardingStageEvent.Done) requireContext().appComponent.router.exit()
                    }
                }
                Column(Modifier.padding(16.dp)) {
                    state.cards.forEach { Text("${it.title} · ${it.subtitle} · ${it.market} · ${it.coef} · ${it.bet}") }
                    when (val shown = stage) {
                        is SwipeLeftStage -> StageHint(shown.hint, shown.image)
                        is SwipeRightStage -> StageHint(shown.hint, shown.image)
                        is BetSumStage -> Text("${shown.hint}: ${shown.title} ${shown.subtitle}")
                        null -> Unit
                    }
                    (lastEvent.value as? SwipeOffset)?.let { Text("Hint offset ${it.offset} dp") }
                    stageEvent.value?.let { Text("Stage: ${it.name}") }
                    if (buttons.text.isNotEmpty()) Text("${buttons.text}: ${buttons.title} ${buttons.coef}")
                    TextButton(viewModel::onStageCompleted) { Text("Next") }
                }
            }
        }
}

@androidx.compose.runtime.Composable
private fun StageHint(hint: String, image: Int) {
    Image(painterResource(image), contentDescription = null)
    Text(hint)
}
