/*
 * Shows one special event: a navigation screen packs the event id and title into fragment
 * arguments, a view model built from them owns the who-win card delegate and a background venues
 * load, and the fragment renders both. The card's rows are rebuilt from scratch whenever its
 * stage-table state or its latest event changes, and each row wires its taps straight back into
 * the card's methods. The venue list is filled once, when the load finishes.
 */
package org.galtalin.special_event.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import couponresult.AlreadyInCouponResult
import couponresult.GameInCouponResult
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.special_event.impl.di.SpecialEventModule
import org.galtalin.special_event.impl.venues.presentation.adapters.VenuesAdapter
import org.galtalin.special_event.impl.who_win.presentation.delegate.AddEventToCoupon
import org.galtalin.special_event.impl.who_win.presentation.delegate.MarketClickedEvent
import org.galtalin.special_event.impl.who_win.presentation.delegate.WhoWinAddedToCoupon
import resources.R

class SpecialEventScreen(private val eventId: Int, private val title: String) : Screen {
    /**
     * The keys "eventId" and "title" must match the ones the fragment's view-model initializer
     * reads back.
     */
    override fun createFragment() = SpecialEventFragment().apply { arguments = bundleOf("eventId" to eventId, "title" to title) }
}

class SpecialEventViewModel(eventId: Int, title: String, module: SpecialEventModule) : ViewModel() {
    /**
     * Created in viewModelScope, so the card and its load survive configuration changes and are
     * cancelled only when the view model is cleared.
     */
    val whoWin = module.whoWinCard(viewModelScope, eventId, title)
    /**
     * Starts loading as soon as the view model exists; a failed load yields an empty list rather
     * than an exception.
     */
    val venues = viewModelScope.async { runCatching { module.venues(eventId) }.getOrDefault(emptyList()) }
}

/** A special event's page: its who-win card (the stage table's cells: tap or long tap to bet) and its venues. */
class SpecialEventFragment : Fragment() {
    val viewModel: SpecialEventViewModel by viewModels {
        viewModelFactory {
            initializer {
                // A missing eventId reads as 0 and a missing title as an empty string.
                val args = requireArguments()
                SpecialEventViewModel(args.getInt("eventId"), args.getString("title").orEmpty(), requireContext().appComponent.specialEventModule)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        val card = viewModel.whoWin
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Positional order is text, long-click handler, click handler; callers pass the click
        // handler as the trailing lambda.
        fun row(text: String, onLongClick: () -> Unit = {}, onClick: () -> Unit = {}) = rows.addView(
            TextView(context).apply {
                this.text = text
                setOnClickListener { onClick() }
                // Returning true marks the long press as consumed, so a plain click does not also
                // fire after it.
                setOnLongClickListener { onLongClick().let { true } }
            },
        )
        val adapter = VenuesAdapter()
        addView(rows)
        addView(RecyclerView(context).also { it.layoutManager = LinearLayoutManager(context); it.adapter = adapter })
        // Tied to the view's lifecycle, so a view destroyed before the venues arrive never touches
        // the adapter; the copy suits the adapter's MutableList<Any> property.
        viewLifecycleOwner.lifecycleScope.launch { adapter.items = viewModel.venues.await().toMutableList() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Both sources are StateFlows, so combine emits right away and again on each change of
            // either; every emission clears and rebuilds all rows.
            card.stageTableState.combine(card.eventState, ::Pair).collect { (state, event) ->
                rows.removeAllViews()
                row(getString(R.string.special_event_who_win, card.title), onClick = card::refresh)
                // Scores are read by the team's index, so scores must hold at least as many
                // entries as teams; a long tap on the row goes to onCellLongClick and a tap to
                // onCellClick.
                state.teams.forEachIndexed { index, cell -> row("${cell.name} ${state.scores[index]}", { card.onCellLongClick(cell) }) { card.onCellClick(cell) } }
                when (event) {
                    is MarketClickedEvent -> row("${event.betInfo.name} ${event.betInfo.coefView}: ${getString(R.string.cyber_coupon_add)}", onClick = card::onMakeBetClick)
                    is AddEventToCoupon -> if (event.model == GameInCouponResult) {
                        row(getString(R.string.cyber_coupon_replace), onClick = card::onReplaceClick)
                        row(getString(R.string.cyber_coupon_add), onClick = card::onAddClick)
                    } else {
                        row(getString(if (event.model == AlreadyInCouponResult) R.string.cyber_coupon_already else R.string.cyber_coupon_added))
                    }
                    is WhoWinAddedToCoupon -> row(getString(R.string.cyber_coupon_added))
                    null -> Unit
                }
            }
        }
    }
}
