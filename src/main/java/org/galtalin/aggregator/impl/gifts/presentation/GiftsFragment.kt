/*
 * GiftsViewModel loads the account's gift cards once, when it is created, and exposes them with
 * any error in one StateFlow; GiftsFragment renders that state in Compose. Each card shows its
 * title and subtitle, and cards with a positive endsAt also get a classic timer view embedded
 * through AndroidView.
 */
package org.galtalin.aggregator.impl.gifts.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.aggregator.impl.gifts.presentation.delegates.GiftsDelegate
import org.galtalin.aggregator.impl.gifts.presentation.delegates.getBonusesUiModels
import org.galtalin.client1.appComponent
import org.galtalin.uikit_aggregator.aggregatorGiftCard.model.AggregatorGiftCardUiModel
import org.galtalin.uikit_aggregator.aggregatorGiftCard.view.AggregatorGiftCardTimerView

object GiftsScreen : Screen {
    override fun createFragment() = GiftsFragment()
}

data class GiftsUiState(val cards: List<AggregatorGiftCardUiModel> = emptyList(), val error: String? = null)

class GiftsViewModel(private val delegate: GiftsDelegate, private val accountId: suspend () -> Long) : ViewModel() {
    val state = MutableStateFlow(GiftsUiState())

    init {
        viewModelScope.launch {
            // Runs once per view model instance, so a configuration change reuses the loaded
            // state. Items that are not AggregatorGiftCardUiModel are dropped; on failure the
            // cards stay empty and the error holds the exception's simple class name.
            runCatching { delegate.getBonusesUiModels(accountId()).getOrThrow() }
                .onSuccess { cards -> state.value = GiftsUiState(cards.filterIsInstance<AggregatorGiftCardUiModel>()) }
                .onFailure { state.value = GiftsUiState(error = it.javaClass.simpleName) }
        }
    }
}

/** The user's casino gifts: bonuses, then free spins. */
class GiftsFragment : Fragment() {
    /**
     * The view model comes from the app component and is scoped to this fragment through
     * viewModels.
     */
    val viewModel: GiftsViewModel by viewModels { viewModelFactory { initializer { requireContext().appComponent.aggregatorModule.giftsViewModel() } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                Column(Modifier.padding(8.dp)) {
                    // A null error renders as an empty text.
                    Text(state.error.orEmpty(), Modifier.testTag("gifts_error"))
                    state.cards.forEach { card ->
                        Text("${card.title}: ${card.subtitle}", Modifier.testTag("gift_${card.id}"))
                        // key restarts the AndroidView when the id or endsAt changes; its factory
                        // runs only on creation, so without key a new endsAt would not reach the
                        // timer.
                        if (card.endsAt > 0) key(card.id, card.endsAt) {
                            // The tag lets a card's timer be found by its id.
                            AndroidView({ AggregatorGiftCardTimerView(it).apply { endsAt = card.endsAt; tag = "gift_timer_${card.id}" } })
                        }
                    }
                }
            }
        }
}
