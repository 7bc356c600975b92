/*
 * Builds the classic game screen from plain views in code and binds it to
 * SportGameClassicViewModel. While the view lifecycle is active, it collects the progress, timer,
 * stadium and game-info flows. Each new game-info list rebuilds the list views and the stadium
 * buttons, whose clicks go back to the view model, as does the simulation button.
 */
package org.galtalin.sportgame.classic.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import gameinfo.LuxuryDomainToggled
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.sportgame.classic.impl.presentation.adapters.gameinfo.main.viewholders.CardWithTimerDelegateCondition
import org.galtalin.sportgame.classic.impl.presentation.adapters.gameinfo.main.viewholders.CardWithTimerDelegateInflater
import resources.R

class SportGameClassicFragment : Fragment() {
    /**
     * The factory reads gameId and sportId from the fragment arguments. A missing key gives 0, the
     * Bundle.getLong default, and requireArguments throws when there are no arguments at all.
     */
    val viewModel: SportGameClassicViewModel by viewModels {
        viewModelFactory {
            initializer {
                val args = requireArguments()
                SportGameClassicViewModel(requireContext().appComponent.sportGameModule, args.getLong("gameId"), args.getLong("sportId"))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Starts with the loading text; its visibility is set by progressState.
        val progress = TextView(context).apply { setText(R.string.sport_game_loading) }
        val timer = TextView(context)
        val gameInfo = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val stadium = TextView(context)
        val images = LinearLayout(context)
        val simulation = Button(context).apply {
            setText(R.string.sport_game_simulation)
            setOnClickListener { viewModel.onSimulationClick() }
        }
        // Bound to viewLifecycleOwner, so every collection stops when the view is destroyed. The
        // three child launches come first because collecting the gameInfo StateFlow never returns,
        // and anything after it would never run.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { viewModel.progressState.collect { progress.visibility = if (it) View.VISIBLE else View.GONE } }
            // Shows empty text while the state holds no timer.
            launch { viewModel.timerState.collect { state -> timer.text = state.timer?.let { nd5.TimerModel(it.seconds).text }.orEmpty() } }
            // The position is 0-based. For example, position 1 of three images shows "2/3"
            // followed by the second image; null shows nothing.
            launch { viewModel.stadiumImages.collect { stadium.text = it?.let { "${it.position + 1}/${it.images.size} ${it.images[it.position]}" }.orEmpty() } }
            viewModel.gameInfo.collect { items ->
                gameInfo.removeAllViews()
                items.forEachIndexed { index, item -> gameInfo.addView(itemView(gameInfo, items, index, item)) }
                images.removeAllViews()
                // Buttons are built only for a non-empty list. Their count is read from
                // stadiumImageCount at that moment; the view model sets its images before it
                // publishes the list.
                if (items.isNotEmpty()) (0 until viewModel.stadiumImageCount).forEach { position ->
                    images.addView(Button(context).apply {
                        // Labels are 1-based, while the click passes the 0-based position.
                        text = "Stadium ${position + 1}"
                        setOnClickListener { viewModel.onStadiumImageClick(position) }
                    })
                }
            }
        }
        // The order of this list fixes the top-to-bottom order on screen.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(progress, timer, gameInfo, images, stadium, simulation).forEach(::addView)
        }
    }

    /**
     * CardWithTimerDelegateCondition decides per item and position. When it accepts the item, the
     * item is cast to LuxuryDomainToggled and shown as a card; otherwise its toString is shown as
     * text.
     */
    private fun itemView(parent: ViewGroup, items: List<Any>, position: Int, item: Any): View =
        if (CardWithTimerDelegateCondition()(item, items, position)) {
            // Inflated with attachToRoot false, because the caller adds the view to parent itself.
            CardWithTimerDelegateInflater(parent).inflate(R.layout.item_card_with_timer, parent, false).apply {
                val card = item as LuxuryDomainToggled
                findViewById<TextView>(R.id.card_title).text = card.title
                findViewById<TextView>(R.id.card_timer).text = card.timer?.let { nd5.TimerModel(it.seconds).text }.orEmpty()
            }
        } else {
            TextView(parent.context).apply { text = item.toString() }
        }
}
