/*
 * Lists the championships of one cyber discipline page, split by feed kind, and lets the user open
 * one or select several. CyberChampsScreen puts sportId and pageId into fragment arguments, and
 * the fragment's factory reads them back under the same keys. The view model loads every FeedKind
 * once in init. Compose renders the champs and error flows and the multiselect delegate's
 * selection pair. The pair's second item decides whether a click toggles the selection or opens
 * the championship screen.
 */
package org.galtalin.cyber.section.impl.championships.list.presentation.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import champ.ChampModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigation.Router
import navigation.Screen
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.client1.appComponent
import org.galtalin.cyber.section.api.domain.entity.cyberGamesPageOf
import org.galtalin.cyber.section.api.domain.entity.sportIdsFor
import org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect.CyberChampMultiselectViewModelDelegate
import org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect.onCanceledClick
import org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect.onCleared
import org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect.onInit
import org.galtalin.cyber.section.impl.championships.regular.data.repository.CyberChampsRepository
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainScreen
import resources.R

class CyberChampsScreen(private val sportId: Long, private val pageId: Int) : Screen {
    /**
     * These argument keys must match the ones read in CyberChampsListFragment's view model
     * factory.
     */
    override fun createFragment() = CyberChampsListFragment().apply { arguments = bundleOf("sportId" to sportId, "pageId" to pageId) }
}

class CyberChampsListViewModel(
    private val sportId: Long,
    private val pageId: Int,
    private val repository: CyberChampsRepository,
    val multiselect: CyberChampMultiselectViewModelDelegate,
    private val router: Router,
) : ViewModel() {
    /**
     * Keyed by FeedKind and filled all at once, so it stays empty while loading and after a failed
     * load.
     */
    val champs = MutableStateFlow<Map<FeedKind, List<ChampModel>>>(emptyMap())
    val error = MutableStateFlow<Throwable?>(null)

    init {
        viewModelScope.launch { multiselect.onInit() }
        viewModelScope.launch {
            // sportIdsFor turns sportId and the page into the sport and sub-sport ids sent with
            // the request.
            val (sport, subSport) = sportIdsFor(sportId, cyberGamesPageOf(pageId))
            // Kinds load one after another in FeedKind.entries order, which is also the display
            // order. If any one request fails, all results are discarded and error is set instead.
            runCatching { FeedKind.entries.associateWith { repository.getChampsWithEvents(it, sport, subSport) } }
                .onSuccess { champs.value = it }
                .onFailure { error.value = it }
        }
    }

    fun onChampClick(champ: ChampModel) {
        // The selection pair's second item is the multiselect flag. While it is on, a click
        // toggles the champ id instead of navigating.
        if (multiselect.selection.value.second) multiselect.selectionStorage.toggle(champ.id)
        else router.navigateTo(CyberChampMainScreen(champ.id, sportId, pageId))
    }

    fun onCancelClick() {
        viewModelScope.launch { multiselect.onCanceledClick() }
    }

    /**
     * onCleared cannot suspend, so runBlocking runs the delegate's cleanup to completion on the
     * calling thread before returning.
     */
    override fun onCleared() = runBlocking { multiselect.onCleared() }
}

class CyberChampsListFragment : Fragment() {
    val viewModel: CyberChampsListViewModel by viewModels {
        viewModelFactory {
            initializer {
                requireContext().appComponent.cyberChampsModule.champsListViewModel(requireArguments().getLong("sportId"), requireArguments().getInt("pageId"))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val champs by viewModel.champs.collectAsState()
                val error by viewModel.error.collectAsState()
                // Splits the selection pair into the selected ids and the multiselect flag.
                val (selected, enabled) = viewModel.multiselect.selection.collectAsState().value
                Column(Modifier.padding(8.dp)) {
                    if (enabled) {
                        Row {
                            Text(stringResource(R.string.cyber_champs_selected, selected.size), Modifier.testTag("champs_selected"))
                            TextButton(onClick = viewModel::onCancelClick, Modifier.testTag("champs_cancel")) { Text(stringResource(R.string.cyber_cancel)) }
                        }
                    } else {
                        TextButton(onClick = viewModel.multiselect::enable, Modifier.testTag("champs_multiselect")) { Text(stringResource(R.string.cyber_champs_multiselect)) }
                    }
                    // Shown whenever error is set. Champs are empty in that case, because a failed
                    // load never writes them.
                    if (error != null) Text(stringResource(R.string.cyber_load_error))
                    champs.forEach { (kind, list) ->
                        Text(stringResource(if (kind == FeedKind.LIVE) R.string.cyber_live else R.string.cyber_line))
                        list.forEach { champ ->
                            TextButton(onClick = { viewModel.onChampClick(champ) }, Modifier.testTag("champ_${kind}_${champ.id}")) {
                                // A check mark appears when the champ's id is in the selected
                                // array. The number in brackets is the champ's game count.
                                Text((if (champ.id in selected) "✓ " else "") + "${champ.name} (${champ.games.size})")
                            }
                        }
                    }
                }
            }
        }
}
