/*
 * Renders the onboarding in Compose from the view model's card, stage and buttons state flows. The
 * last plain event and the last stage event are kept in local state for display. The Next button
 * tells the view model that a stage is complete, and a Done stage event exits through the app
 * router. The stage shapes, the event objects and a repository are declared alongside. The
 * repository lazily reads the scenario and bet JSON from raw resources through Gson.
 */
package org.galtalin.swipex.impl.presentation.onboarding

import android.content.Context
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
import com.google.gson.Gson
import navigation.Screen
import org.galtalin.app_start.impl.presentation.command.resolve.ResolveDomainCommand
import org.galtalin.client1.appComponent
import org.galtalin.swipex.impl.domain.model.*
import resources.R

object SwipeXOnboardingScreen : Screen {
    override fun createFragment() = SwipeXOnboardingFragment()
}

class SwipeXOnboardingFragment : Fragment() {
    internal val viewModel: SwipeXOnboardingViewModel by viewModels {
        // The swipe module builds the view model from this fragment's context.
        viewModelFactory { initializer { requireContext().appComponent.swipex.onboardingViewModel(requireContext()) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.uiState.collectAsState()
                val stage by viewModel.stage.collectAsState()
                val buttons by viewModel.buttonsFlow.collectAsState()
                // remember keeps these values across recompositions. lastEvent accepts any event,
                // and only a SwipeOffset is displayed.
                val lastEvent = remember { mutableStateOf<Any?>(null) }
                val stageEvent = remember { mutableStateOf<SwipeXOnboardingStageEvent?>(null) }
                // LaunchedEffect keyed on Unit starts each collector once, when the content enters
                // composition, and cancels it when the content leaves.
                LaunchedEffect(Unit) { viewModel.events.collect { lastEvent.value = it } }
                LaunchedEffect(Unit) {
                    viewModel.stageEvents.collect {
                        stageEvent.value = it
                        // The Done event is recorded before exiting, and the exit goes through the
                        // router.
                        if (it == SwipeXOnboardingStageEvent.Done) requireContext().appComponent.router.exit()
                    }
                }
                Column(Modifier.padding(16.dp)) {
                    state.cards.forEach { Text("${it.title} · ${it.subtitle} · ${it.market} · ${it.coef} · ${it.bet}") }
                    // Copying stage into a local value lets when smart-cast it, which the
                    // delegated property does not allow.
                    when (val shown = stage) {
                        is SwipeLeftStage -> StageHint(shown.hint, shown.image)
                        is SwipeRightStage -> StageHint(shown.hint, shown.image)
                        is BetSumStage -> Text("${shown.hint}: ${shown.title} ${shown.subtitle}")
                        // Nothing is shown before the first stage arrives; the module creates the
                        // stage flow with null.
                        null -> Unit
                    }
                    (lastEvent.value as? SwipeOffset)?.let { Text("Hint offset ${it.offset} dp") }
                    stageEvent.value?.let { Text("Stage: ${it.name}") }
                    // The buttons line appears only once its text is set.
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

/**
 * Being sealed, the when over a stage can list every case without an else.
 */
sealed interface OnboardingStage

data class BetSumStage(val hint: String, val title: String, val description: String, val subtitle: String) : OnboardingStage

data class SwipeLeftStage(val hint: String, val image: Int) : OnboardingStage

data class SwipeRightStage(val hint: String, val image: Int) : OnboardingStage

object StageDomainToggled

object BetSumStageShown

object DomainStateToggled

object TestSectionFlagToggled

object SwipeRightStageShown

data class TestDomainEnabledToggled(val enabled: Boolean)

data class SwipeOffset(val offset: Int)

enum class SwipeXOnboardingStageEvent {
    First,
    Second,
    Buttons,
    Finished,
    Done,
}

data class SwipeXOnboardingButtonsState(val text: String, val title: String, val coef: String, val subtitle: String)

class SwipeXOnboardingRepository(private val context: Context, private val gson: Gson) {
    /**
     * Each call opens the raw resource, parses it with Gson into the given type, and closes the
     * reader through use.
     */
    private fun <T> read(id: Int, type: Class<T>): T = context.resources.openRawResource(id).reader().use { gson.fromJson(it, type) }

    class ScenarioDataSource(val ruScenario: Lazy<OnboardingScenarioResponse>, val defaultScenario: Lazy<OnboardingScenarioResponse>)

    class BetsDataSource(bets: Lazy<Array<GameBetsResponse>>) {
        /**
         * All three share one lazily parsed array, so the file is read once, on first access. The
         * array must hold at least three entries for every accessor to work.
         */
        val firstGameBets = lazy { bets.value[0] }
        val secondGameBets = lazy { bets.value[1] }
        val thirdGameBets = lazy { bets.value[2] }
    }

    /**
     * Each scenario file is parsed only when its value is first read.
     */
    val scenarioDataSource = ScenarioDataSource(
        lazy { read(R.raw.swipex_onboarding_ru, OnboardingScenarioResponse::class.java) },
        lazy { read(R.raw.swipex_onboarding, OnboardingScenarioResponse::class.java) },
    )
    val betsDataSource = BetsDataSource(lazy { read(R.raw.swipex_onboarding_bets, Array<GameBetsResponse>::class.java) })
}

class GetOnboardingCardsUseCase(val repository: SwipeXOnboardingRepository, val localeProvider: ResolveDomainCommand.LocaleProvider)
