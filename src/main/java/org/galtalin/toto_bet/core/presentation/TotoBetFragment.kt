/*
 * Shows the toto screen: a collapsing header with type and jackpot buttons over either the list of
 * draws or the jackpot panel. The fragment builds TotoBetViewModel from the app component and
 * passes it, with a TopAppBarState the fragment owns, to the Compose tree. The view model loads
 * draws and the jackpot in coroutines and publishes them, and any error text, through state flows
 * that the composables collect. Nested scroll from the content moves the bar state's height
 * offset, and the header's layout reads that offset to shrink.
 */
package org.galtalin.toto_bet.core.presentation

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.*
import androidx.fragment.app.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.toto_bet.core.presentation.compose.*
import org.galtalin.toto_bet.tirage.data.repository.*
import org.galtalin.toto_jackpot.impl.presentation.compose.jackpot.JackpotContent
import statistic.StatisticComponent
import tirage.TirageInfo

object TotoBetScreen : Screen {
    override fun createFragment() = TotoBetFragment()
}

/**
 * Pairs each type id sent to the view model with its button label; id 1 is also the view model's
 * starting type.
 */
val TOTO_TYPES = listOf(1 to "Football", 2 to "Hockey")

@OptIn(ExperimentalMaterial3Api::class)
class TotoBetFragment : Fragment() {
    val viewModel: TotoBetViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.let { TotoBetViewModel(it.totoBetTirageRepository, it::userCurrency) { event -> it.analytics.logEvent("toto", "screen", event) } } } }
    }

    // Kept on the fragment rather than in composition, so the collapse offset outlives the views
    // made in onCreateView; it starts with a limit of -Float.MAX_VALUE and zero offsets.
    val topBarState = TopAppBarState(-Float.MAX_VALUE, 0f, 0f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent { TotoBetContent(viewModel, topBarState) }
        }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TotoBetContent(viewModel: TotoBetViewModel, topBarState: TopAppBarState) {
    val tirage by viewModel.tirage.collectAsState()
    val error by viewModel.error.collectAsState()
    val jackpot by viewModel.jackpot.collectAsState()
    var showJackpot by remember { mutableStateOf(false) }
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(topBarState)
    // Holds minus the header's full height: onSizeChanged sits inside the layout modifier, so it
    // sees the unshrunk size. Each change restarts the effect that passes it to syncHeightOffset.
    val heightOffsetLimit = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(heightOffsetLimit.floatValue) { syncHeightOffset(scrollBehavior, heightOffsetLimit) }
    Column(Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)) {
        Column(
            Modifier.clipToBounds().layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The offset goes negative as the bar collapses. The header is measured at full
                // height, reports its height plus the offset and is placed shifted up by it, with
                // the overflow clipped: a 200 px header at offset -80 takes 120 px with its top 80
                // px hidden. The height is floored at 0.
                val offset = topBarState.heightOffset.roundToInt()
                layout(placeable.width, (placeable.height + offset).coerceAtLeast(0)) { placeable.place(0, offset) }
            }.onSizeChanged { heightOffsetLimit.floatValue = -it.height.toFloat() }.testTag("toto_header"),
        ) {
            Text("Toto", Modifier.padding(16.dp), fontSize = 24.sp)
            Row {
                TOTO_TYPES.forEach { (type, name) -> TextButton({ viewModel.onTotoTypeSelected(type) }) { Text(name) } }
                TextButton({ showJackpot = !showJackpot }) { Text("Jackpot") }
            }
        }
        error?.let { Text(it) }
        // Returning from the Column lambda skips the list, so the jackpot panel takes its place
        // while the header and error stay.
        if (showJackpot) return@Column JackpotContent(jackpot, viewModel)
        LazyColumn {
            // A null tirage gives an empty list; rows are keyed by draw id, and LazyColumn rejects
            // duplicate keys.
            items(tirage?.items.orEmpty(), key = { it.id }) { item ->
                TotoRow("Draw ${item.id} · ${item.state.name.lowercase()} · ${item.dateStart}", "${item.totoAmount} ${tirage?.currencySymbol}")
            }
        }
    }
}

@Composable
internal fun TotoRow(title: String, value: String) {
    val textMeasurer = rememberTextMeasurer()
    val baseStyle = LocalTextStyle.current.copy(fontSize = 16.sp)
    val width = remember { mutableFloatStateOf(0f) }
    val overflow = remember { mutableStateOf(TextOverflow.Clip) }
    val titleWidth = remember { mutableIntStateOf(0) }
    val fontSize = remember { mutableStateOf(baseStyle.fontSize) }
    // Each change of row width, title or value reruns fitTitleAndValue with the 16 sp style, 12.sp
    // and the state holders the texts below read; the title is 0 wide until titleWidth is written.
    LaunchedEffect(width.floatValue, title, value) {
        fitTitleAndValue(baseStyle, textMeasurer, value, title, true, 12.sp, width, overflow, titleWidth, fontSize)
    }
    Box(Modifier.fillMaxWidth().onSizeChanged { width.floatValue = it.width.toFloat() }) {
        Row {
            Text(
                title,
                Modifier.width(with(LocalDensity.current) { titleWidth.intValue.toDp() }).testTag("toto_row_title"),
                fontSize = fontSize.value,
                overflow = overflow.value,
                softWrap = false,
            )
            Spacer(Modifier.weight(1f))
            Text(value, fontSize = fontSize.value, softWrap = false)
        }
    }
}

class TotoBetViewModel(
    private val repository: TotoBetTirageRepositoryImpl,
    private val currency: suspend () -> Pair<String, String>,
    private val log: (String) -> Unit,
) : ViewModel(), StatisticComponent {
    val totoType = MutableStateFlow(1)
    val tirage = MutableStateFlow<TirageInfo?>(null)
    val jackpot = MutableStateFlow<Pair<JackpotResponse, String>?>(null)
    val error = MutableStateFlow<String?>(null)
    private var loadJob: Job? = null

    /**
     * Two coroutines start: the draw load for type 1 and a one-off jackpot request. Both ask
     * currency() for the ISO code and symbol, and both write the shared error, so a later
     * successful draw load clears a jackpot error.
     */
    init {
        load()
        viewModelScope.launch {
            runCatching {
                val (iso, symbol) = currency()
                repository.dataSource.api().getJackpot(repository.settings.getLanguage(), iso).extractValue() to symbol
            }.onSuccess { jackpot.value = it }.onFailure { error.value = it.message ?: it.javaClass.simpleName }
        }
    }

    override fun onAction(action: Any) = log(action.javaClass.simpleName)

    fun onTotoTypeSelected(type: Int) {
        totoType.value = type
        load()
    }

    private fun load() {
        // Cancelling the previous job leaves only the latest type's load running; runCatching also
        // catches that cancellation, so ensureActive below rethrows it before tirage or error is
        // written.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            runCatching {
                val (iso, symbol) = currency()
                repository.getTotoBetTirage(totoType.value, iso, symbol)
            }.also { ensureActive() }.onSuccess { tirage.value = it; error.value = null }.onFailure { error.value = it.message ?: it.javaClass.simpleName }
        }
    }
}
