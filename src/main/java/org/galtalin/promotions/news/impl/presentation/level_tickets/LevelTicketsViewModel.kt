/*
 * Shows the tickets of one promotion level. The screen carries the level id in the fragment
 * arguments, and the fragment builds LevelTicketsViewModel with the repository's getTickets as its
 * loader. The fragment renders the loading, tickets and error flows into a status line and a list.
 * The view model loads once on creation and passes each later connection value to
 * onConnectionState; getTickets clears loading after every attempt.
 */
package org.galtalin.promotions.news.impl.presentation.level_tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.promotions.news.impl.data.LevelTicket
import org.galtalin.promotions.news.impl.presentation.level_tickets.adapter.delegates.LevelTicketItemInflater
import org.galtalin.promotions.news.impl.presentation.level_tickets.adapter.delegates.LevelTicketItemViewTypeCheck
import ticketsui.TicketUiModel
import ys2.ErrorHandler

data class LoadingState(val isLoading: Boolean)

sealed interface TicketsUiState

data object TicketsIdle : TicketsUiState

data class TicketsState(val tickets: List<TicketUiModel>) : TicketsUiState

class LevelTicketsViewModel(
    val levelId: Long,
    val getTicketsUseCase: suspend (Long) -> List<LevelTicket>,
    val errorHandler: ErrorHandler,
    connection: Flow<Boolean>,
) : ViewModel() {
    val loadingState = MutableStateFlow(LoadingState(false))
    val ticketsState = MutableStateFlow<TicketsUiState>(TicketsIdle)

    init {
        getTickets()
        // drop(1) skips the connection's current value, so only later changes reach
        // onConnectionState. The first load comes from getTickets above.
        connection.drop(1).onEach { onConnectionState(it) }.launchIn(viewModelScope)
    }

    /**
     * On success the stored error is cleared; any Exception goes to processException. Either way,
     * loadingState ends false.
     */
    fun getTickets() {
        viewModelScope.launch {
            try {
                fetchTickets()
                errorHandler.lastError.value = null
            } catch (e: Exception) {
                processException(e)
            }
            loadingState.value = LoadingState(false)
        }
    }

    /**
     * Only loading is cleared; the error itself is not stored here.
     */
    fun onError(error: Throwable) {
        loadingState.value = LoadingState(false)
    }
}

data class LevelTicketsScreen(val levelId: Long) : Screen {
    /**
     * The id travels as the "levelId" argument, which the fragment reads back with
     * requireArguments.
     */
    override fun createFragment() = LevelTicketsFragment().apply { arguments = bundleOf("levelId" to levelId) }
}

/** The tickets of one level, one row each. */
class LevelTicketsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every assignment rebinds the whole list.
     */
    var items: List<Any> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount() = items.size

    /**
     * View type 1 when the ticket check matches, else 0. Both types get the same row layout.
     */
    override fun getItemViewType(position: Int) = if (LevelTicketItemViewTypeCheck().invoke(items[position], items, position)) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LevelTicketItemInflater(parent).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast expects a TicketUiModel; the fragment only ever assigns lists of TicketUiModel.
        val ticket = items[position] as TicketUiModel
        (holder.itemView as TextView).text = "${ticket.promoType} ${ticket.ticketNumber} · ${ticket.date} · tour ${ticket.tour} · ${ticket.categoryName}"
    }
}

class LevelTicketsFragment : Fragment() {
    val viewModel: LevelTicketsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                // The repository's getTickets is the loader, so its actionState flag rises during
                // this screen's loads too. Each view model gets a new ErrorHandler.
                LevelTicketsViewModel(requireArguments().getLong("levelId"), component.levelsRepository::getTickets, ErrorHandler(), component.internetConnectionProvider.observe())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val status = TextView(requireContext())
        val adapter = LevelTicketsAdapter()
        // Collected in the view's lifecycle scope, so collection ends when the view is destroyed
        // but is not paused while the view is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            // A change in any of the three flows recomputes both views. The status shows loading
            // first, then an error, else "Tickets"; an idle state gives an empty list.
            combine(viewModel.loadingState, viewModel.ticketsState, viewModel.errorHandler.lastError) { loading, tickets, error ->
                status.text = if (loading.isLoading) "Loading" else error?.let { "Error: $it" } ?: "Tickets"
                adapter.items = (tickets as? TicketsState)?.tickets.orEmpty()
            }.collect {}
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(status)
            addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter })
        }
    }
}
