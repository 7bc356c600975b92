/*
 * Builds the cyber game fragment from plain views plus a Compose header and connects three view
 * models to it. CyberGameScreen stores its ids and the live flag in arguments, and the fragment
 * rebuilds the screen from them on every access. The main CyberGameViewModel state feeds the other
 * two: its details decide the broadcast segments, and its statistic id and Dota stages drive the
 * statistic list. onViewCreated starts collectors in the view lifecycle scope that push segments,
 * statistic rows, reload events and game state into the views.
 */
package org.galtalin.cyber.game.core.presentation

import android.graphics.Typeface
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.cyber.cyberstatistic.impl.presentation.*
import org.galtalin.cyber.dota.impl.presentation.selectedheroes.view.DotaSelectedHeroView
import org.galtalin.cyber.game.core.presentation.video.*
import org.galtalin.uikit.components.segmented_control.DsSegmentedGroup
import resources.R
import stagemodel.DotaStageTabletUiModel

/** A cyber game's screen: header with timers, broadcasts, Dota and LoL parts, statistic and betting tab. */
data class CyberGameScreen(val gameId: Long, val sportId: Long, val subSportId: Long, val champId: Long, val live: Boolean) : Screen {
    /**
     * Only gameId forms the key; sportId, subSportId, champId and live don't.
     */
    override val screenKey: String get() = "cyber_game_$gameId"

    override fun createFragment() = CyberGameFragment().apply {
        // The ids go in a long array in a fixed order that the fragment destructures: game, sport,
        // sub-sport, champ.
        arguments = bundleOf(IDS to longArrayOf(gameId, sportId, subSportId, champId), LIVE to live)
    }
}

private const val IDS = "ids"
private const val LIVE = "live"

class CyberGameFragment : Fragment() {
    private val module get() = requireContext().appComponent.cyberGameModule
    /**
     * Recomputed from the arguments on every read; requireArguments throws if the fragment has
     * none.
     */
    private val screen
        get() = with(requireArguments()) {
            val (gameId, sportId, subSportId, champId) = getLongArray(IDS)!!
            CyberGameScreen(gameId, sportId, subSportId, champId, getBoolean(LIVE))
        }
    /**
     * The factory runs only when the ViewModel is first created; later reads reuse that instance.
     */
    val viewModel: CyberGameViewModel by viewModels { viewModelFactory { initializer { CyberGameViewModel(screen, module) } } }
    val broadcastViewModel: CyberBroadcastViewModel by viewModels {
        viewModelFactory {
            initializer {
                // Video is offered when details allow video, and Zone when they allow zone; video
                // alone gives [Video], and no details give an empty list.
                val segments = viewModel.state.map { state ->
                    state.details?.let { listOfNotNull(CyberBroadcastType.Video.takeIf { _ -> it.video }, CyberBroadcastType.Zone.takeIf { _ -> it.zone }) }.orEmpty()
                }
                // distinctUntilChanged keeps repeated states from sending the same segment list
                // again.
                CyberBroadcastViewModel(screen.gameId, segments.distinctUntilChanged())
            }
        }
    }
    val statisticViewModel: CyberGameStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                // mapNotNull skips states without details; each Dota stage becomes a stage row
                // model with its team and timer.
                val game = viewModel.state.mapNotNull { state ->
                    val stages = state.dota?.stages.orEmpty().map { DotaStageTabletUiModel(it.team, it.timerMs) }
                    state.details?.let { it.statisticId to stages }
                }
                // The pair is compared by equals, so states that leave it unchanged don't restart
                // the statistic stream.
                CyberGameStatisticViewModel(game.distinctUntilChanged(), module.lastMatchesRepository, module.statisticBlocks, module::userId, requireContext().appComponent.router)
            }
        }
    }
    /**
     * Passed to the Compose header, which pads its top by it.
     */
    internal val statusBarInset = mutableStateOf(0.dp)
    private val broadcastDelegate = CyberBroadcastFragmentDelegate()
    lateinit var title: TextView
    lateinit var segmentedGroup: DsSegmentedGroup
    lateinit var videoPlaceholder: VideoPlaceholderView
    lateinit var broadcastContainer: FrameLayout
    lateinit var heroes: LinearLayout
    lateinit var statisticList: RecyclerView
    lateinit var bettingGames: TextView
    lateinit var settingsButton: Button
    lateinit var errorText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        title = TextView(context)
        segmentedGroup = DsSegmentedGroup(context)
        videoPlaceholder = VideoPlaceholderView(context)
        broadcastContainer = FrameLayout(context).apply { id = R.id.cyber_game_broadcast }
        heroes = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        statisticList = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CyberGameStatisticAdapter()
        }
        settingsButton = Button(context).apply {
            setText(R.string.cyber_statistic_settings)
            // Settings open through the statistic view model.
            setOnClickListener { statisticViewModel.onSettingsClick() }
        }
        bettingGames = TextView(context)
        // Hidden until the state reports an error.
        errorText = TextView(context).apply { setText(R.string.cyber_load_error); isVisible = false }
        // The header gets the activity window so it can follow the status bar inset.
        val header = ComposeView(context).apply { setContent { CyberGameHeader(viewModel, requireActivity().window, statusBarInset) } }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Views stack in this order; title must stay a direct child of content, since
            // onViewCreated finds content as its parent.
            listOf(title, header, segmentedGroup, videoPlaceholder, broadcastContainer, heroes, settingsButton, statisticList, bettingGames).forEach(::addView)
            // Hidden until the state has images.
            isVisible = false
        }
        // errorText sits outside content, so it can show while content is hidden.
        return NestedScrollView(context).apply { addView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; addView(errorText); addView(content) }) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = title.parent as View
        // These collectors stop with the view, not with the fragment.
        val scope = viewLifecycleOwner.lifecycleScope
        // When no broadcast is shown, the placeholder is hidden too.
        val broadcastHandler = SegmentListStateHandler(
            broadcastDelegate, this, broadcastViewModel, broadcastContainer, videoPlaceholder, segmentedGroup,
        ) { shown -> if (!shown) videoPlaceholder.isVisible = false }
        scope.launch { broadcastViewModel.segments.collect { broadcastHandler(it) } }
        // Each new row list replaces the adapter's items and redraws every row.
        scope.launch { statisticViewModel.items.collect { (statisticList.adapter as CyberGameStatisticAdapter).items = it } }
        // A blocks update reloads the statistic list, so newly hidden blocks take effect.
        scope.launch { statisticViewModel.events.flow.collect { if (it == StatisticBlocksUpdatedEvent) statisticViewModel.reload() } }
        scope.launch {
            viewModel.state.collect { state ->
                errorText.isVisible = state.error
                // Without details only the error flag is applied.
                val details = state.details ?: return@collect
                content.isVisible = state.images != null
                title.text = getString(R.string.cyber_game_title, details.firstTeam, details.secondTeam)
                // A font file that fails to load falls back to the default typeface, as does a
                // missing one.
                title.typeface = state.typeface?.let { runCatching { Typeface.createFromFile(it) }.getOrNull() } ?: Typeface.DEFAULT
                // Heroes are added only while the container is empty, so later states neither
                // duplicate nor rebind existing hero views.
                if (heroes.childCount == 0) state.dota?.heroes?.forEach { hero -> heroes.addView(DotaSelectedHeroView(requireContext()).apply { bind(hero) }) }
                // Related games come first as "name (champName)", then best games as "Best: name",
                // one per line.
                bettingGames.text = (state.related.map { "${it.name} (${it.champName})" } + state.best.map { "Best: ${it.name}" }).joinToString("\n")
            }
        }
    }
}
