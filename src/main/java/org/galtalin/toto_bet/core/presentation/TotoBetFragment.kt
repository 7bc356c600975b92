package org.galtalin.toto_bet.core.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlin.math.roundToInt
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.toto_bet.core.presentation.compose.fitTitleAndValue
import org.galtalin.toto_bet.core.presentation.compose.syncHeightOffset
import org.galtalin.toto_jackpot.impl.presentation.compose.jackpot.JackpotScreen

object TotoBetScreen : Screen {
    override fun createFragment() = TotoBetFragment()
}

val TOTO_TYPES = listOf(1 to "Football", 2 to "Hockey")

@OptIn(ExperimentalMaterial3Api::class)
class TotoBetFragment : Fragment() {
    val viewModel: TotoBetViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.let { TotoBetViewModel(it.totoBetTirageRepository, it::userCurrency) } } }
    }

    val topBarState = TopAppBarState(-Float.MAX_VALUE, 0f, 0f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent { TotoBetContent(viewModel, topBarState) { requireContext().appComponent.router.navigateTo(JackpotScreen) } }
        }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TotoBetContent(viewModel: TotoBetViewModel, topBarState: TopAppBarState, openJackpot: () -> Unit) {
    val tirage by viewModel.tirage.collectAsState()
    val error by viewModel.error.collectAsState()
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(topBarState)
    val heightOffsetLimit = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(heightOffsetLimit.floatValue) { syncHeightOffset(scrollBehavior, heightOffsetLimit) }
    Column(Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)) {
        Column(
            Modifier.clipToBounds().layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                val offset = topBarState.heightOffset.roundToInt()
                layout(placeable.width, (placeable.height + offset).coerceAtLeast(0)) { placeable.place(0, offset) }
            }.onSizeChanged { heightOffsetLimit.floatValue = -it.height.toFloat() }.testTag("toto_header"),
        ) {
            Text("Toto", Modifier.padding(16.dp), fontSize = 24.sp)
            Row {
                TOTO_TYPES.forEach { (type, name) -> TextButton({ viewModel.onTotoTypeSelected(type) }) { Text(name) } }
                TextButton(openJackpot) { Text("Jackpot") }
            }
        }
        error?.let { Text(it) }
        LazyColumn {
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
