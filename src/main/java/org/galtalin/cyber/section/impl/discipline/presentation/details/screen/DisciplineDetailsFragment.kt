/*
 * Shows one discipline's details in Compose, hosted in a fragment. DisciplineDetailsScreen packs
 * the sport and page ids into the fragment's arguments. The fragment's view-model factory reads
 * them back and asks the cyber section module for a view model. The composable collects that view
 * model's state, feed kind, expanded-markets flag and error text, and sends taps on the switch,
 * the expand button, stars, championships and teams back to the view model or to the router.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import champ.ChampModel
import navigation.Router
import navigation.Screen
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.client1.appComponent
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainScreen
import org.galtalin.cyber.section.impl.data.*
import org.galtalin.cyber.section.impl.discipline.presentation.details.header_focus.collectHeaderSeparator
import org.galtalin.cyber.section.impl.discipline.presentation.details.icon_focus.collectIconSeparator
import org.galtalin.cyber.section.impl.local_components.header_switch.HeaderSwitch
import org.galtalin.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsParams
import org.galtalin.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsScreen
import resources.R
import result.ResultValue

data class DisciplineDetailsScreen(val sportId: Long, val pageId: Int) : Screen {
    /**
     * These argument keys must match the ones the view-model initializer below reads.
     */
    override fun createFragment() = DisciplineDetailsFragment().apply { arguments = bundleOf("sportId" to sportId, "pageId" to pageId) }
}

class DisciplineDetailsFragment : Fragment() {
    /**
     * The initializer runs only when no view model exists yet for this fragment, so the arguments
     * are read once; requireArguments throws if the fragment was created without them.
     */
    val viewModel: DisciplineDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                requireContext().appComponent.cyberSectionModule.disciplineViewModel(requireArguments().getLong("sportId"), requireArguments().getInt("pageId"))
            }
        }
    }

    /**
     * Each view creation gets a fresh ComposeView, while the view model outlives those views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { Column { DisciplineDetailsContent(viewModel, requireContext().appComponent.router) } } }
}

/**
 * Draws the title, an optional divider and one lazy list holding the controls, the championships
 * and the header's teams.
 */
@Composable
private fun DisciplineDetailsContent(viewModel: DisciplineDetailsViewModel, router: Router) {
    // The header and scenario arrive as untyped ResultValue, so the lines below cast. A header
    // that is not a Success holding a CyberDisciplineHeader gives null.
    val state by viewModel.stateHolder.b.collectAsState()
    val kind by viewModel.kind.collectAsState()
    val expanded by viewModel.expandMarketUseCase.expandedState.collectAsState()
    val error by viewModel.error.collectAsState()
    val header = (state.header as? ResultValue.Success<*>)?.value as? CyberDisciplineHeader
    val listState = rememberLazyListState()
    // Handed to the separator collector below and read to decide whether the divider is drawn.
    val separator = remember { mutableStateOf(false) }
    // A header with a non-empty image chooses the header-style separator; a null header or an
    // empty image chooses the icon style.
    val headerFocus = header?.image?.isNotEmpty() == true
    // Keyed on headerFocus, so once a header with an image loads, the icon collector is cancelled
    // and the header collector starts on the same list state.
    LaunchedEffect(listState, headerFocus) { if (headerFocus) collectHeaderSeparator(listState, separator) else collectIconSeparator(listState, separator) }
    // Only a Failure header shows the error text. Loading, or a Success whose value is not a
    // header, shows the loading text.
    Text(header?.name ?: stringResource(if (state.header is ResultValue.Failure) R.string.cyber_load_error else R.string.cyber_loading), Modifier.padding(16.dp))
    // The test tag records which separator style is in use.
    if (separator.value) HorizontalDivider(Modifier.testTag(if (headerFocus) "header_separator" else "icon_separator"))
    LazyColumn(state = listState) {
        item {
            // The switch sees live only for FeedKind.LIVE. onSwitch sets the view model's kind,
            // which restarts its championships stream.
            HeaderSwitch(kind == FeedKind.LIVE, viewModel::onSwitch)
            TextButton(viewModel::onExpandMarketsClick) { Text(stringResource(if (expanded) R.string.cyber_collapse_markets else R.string.cyber_expand_markets)) }
            error?.let { Text(it) }
        }
        // A scenario that is not a Success, or that holds no list, gives an empty list, and
        // non-ChampModel elements are dropped, so the block shrinks instead of failing.
        items(((state.scenario as? ResultValue.Success<*>)?.value as? List<*>).orEmpty().filterIsInstance<ChampModel>()) { champ ->
            Row {
                TextButton({ viewModel.onFavoriteClick(champ) }, Modifier.testTag("champ_star_${champ.id}")) { Text(if (champ.isFavorite) "★" else "☆") }
                // A virtual championship opens on the Virtual page and any other on Real, both
                // with this screen's sport id.
                Text(champ.name, Modifier.clickable { router.navigateTo(CyberChampMainScreen(champ.id, viewModel.sportId, if (champ.virtual) CyberGamesPage.Virtual.id else CyberGamesPage.Real.id)) }.padding(12.dp))
            }
        }
        // Teams come only from a successfully loaded header; otherwise this block is empty.
        items(header?.teams.orEmpty()) { team ->
            Text(team.name, Modifier.clickable { router.navigateTo(TeamDetailsScreen(TeamDetailsParams(team.id, viewModel.sportId))) }.padding(24.dp))
        }
    }
}
