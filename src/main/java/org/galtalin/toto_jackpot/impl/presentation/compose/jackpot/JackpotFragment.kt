package org.galtalin.toto_jackpot.impl.presentation.compose.jackpot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.toto_bet.tirage.data.repository.JackpotResponse
import org.galtalin.toto_bet.tirage.data.repository.TotoBetTirageRepositoryImpl
import org.galtalin.toto_jackpot.impl.presentation.compose.jackpot.components.fitLabelAndCounterText
import org.galtalin.toto_jackpot.impl.presentation.compose.jackpot.components.tickRemainingMillis
import org.galtalin.toto_jackpot.impl.presentation.compose.jackpto_tirage.components.SnapState
import statistic.StatisticComponent

object JackpotScreen : Screen {
    override fun createFragment() = JackpotFragment()
}

/** The jackpot of the current toto draw, in the user's currency (iso, symbol). */
class JackpotViewModel(
    repository: TotoBetTirageRepositoryImpl,
    currency: suspend () -> Pair<String, String>,
    private val log: (String) -> Unit,
) : ViewModel(), StatisticComponent {
    val jackpot = MutableStateFlow<Pair<JackpotResponse, String>?>(null)

    init {
        viewModelScope.launch {
            runCatching {
                val (iso, symbol) = currency()
                repository.dataSource.api().getJackpot(repository.settings.getLanguage(), iso).extractValue() to symbol
            }.onSuccess { jackpot.value = it }
        }
    }

    override fun onAction(action: Any) = log(action.javaClass.simpleName)
}

class JackpotFragment : Fragment() {
    val viewModel: JackpotViewModel by viewModels {
        viewModelFactory {
            initializer { requireContext().appComponent.let { JackpotViewModel(it.totoBetTirageRepository, it::userCurrency) { event -> it.analytics.logEvent("toto_jackpot", "screen", event) } } }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply { setContent { JackpotContent(viewModel) } }
}

@Composable
private fun JackpotContent(viewModel: JackpotViewModel) {
    val jackpot by viewModel.jackpot.collectAsState()
    LaunchedEffect(Unit) { sendDynamicTopEvent(viewModel) }
    val (data, symbol) = jackpot ?: return
    Column {
        JackpotHeader("Jackpot", "${data.amount} $symbol")
        val remaining = remember(data) { mutableLongStateOf(data.finishMillis - System.currentTimeMillis()) }
        LaunchedEffect(remaining.longValue) { tickRemainingMillis(remaining) }
        val seconds = remaining.longValue.coerceAtLeast(0) / 1000
        Text("%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60), Modifier.testTag("jackpot_timer"))
        val snapState = remember { mutableStateOf(SnapState.Collapsed) }
        val listState = rememberLazyListState()
        LaunchedEffect(snapState.value) { scrollListToTopOnExpanded(listState, snapState) }
        TextButton({ snapState.value = if (snapState.value == SnapState.Expanded) SnapState.Collapsed else SnapState.Expanded }) {
            Text(if (snapState.value == SnapState.Expanded) "Collapse" else "Expand")
        }
        LazyColumn(Modifier.height(if (snapState.value == SnapState.Expanded) 400.dp else 120.dp).testTag("jackpot_events"), listState) {
            items(data.events) { Text(it, Modifier.height(40.dp)) }
        }
    }
}

@Composable
private fun JackpotHeader(label: String, counter: String) {
    val style = LocalTextStyle.current.copy(fontSize = 32.sp)
    val size = remember { mutableStateOf(style.fontSize) }
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(Modifier.testTag("jackpot_header")) {
        LaunchedEffect(maxWidth, label, counter) {
            fitLabelAndCounterText(density, style, 12.sp, textMeasurer, label, counter, style, this@BoxWithConstraints, size)
        }
        Row {
            Text(label, fontSize = size.value, maxLines = 1)
            Text(counter, Modifier.testTag("jackpot_counter"), fontSize = size.value, maxLines = 1)
        }
    }
}
