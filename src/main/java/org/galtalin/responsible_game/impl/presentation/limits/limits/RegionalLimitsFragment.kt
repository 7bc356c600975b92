/*
 * Region-specific limit tabs drawn with Compose. RegionalLimitsScreen stores a region string, and
 * RegionalLimitsFragment picks one state type and one action type per region and hands them to the
 * generic LimitsPager. LimitsPager keeps a single state value whose page number drives both the
 * highlighted tab and the pager position. Tab clicks and pager changes become actions, and reduce
 * maps each action to a whole new state. Each page is a text that opens its Screen through the app
 * router.
 */
package org.galtalin.responsible_game.impl.presentation.limits.limits

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.pager.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.*
import androidx.fragment.app.Fragment
import gj3.*
import kotlinx.coroutines.CoroutineScope
import limitscreens.ResponsibleGameScreens.NewSelfLimitScreen
import limitscreens.ResponsibleGameScreens.SelfLimitScreen
import limitscreens.ResponsibleGameScreens.TimeoutScreen
import limitsmodel.*
import limitsscreen.*
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.limits_africa.impl.presentation.limits_main_screen.*
import org.galtalin.limits_ee.impl.presentation.choose_loss_limit.ChooseLossLimitEeScreen
import org.galtalin.limits_ee.impl.presentation.limits_main_screen.*
import org.galtalin.limits_kenya.impl.presentation.limits_main_screen.*
import org.galtalin.limits_ne.impl.presentation.limits_main_screen.*
import org.galtalin.limits_ne.impl.presentation.lock_screens.LimitsNeLockScreen
import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.DepositLimitsScreen
import org.galtalin.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockScreen

/**
 * S is the region's UI state and A its action type. page reads the selected index from S,
 * changePage builds an action for a tab index, and collect and scroll bind the pager and the state
 * in each direction.
 */
@Composable
private fun <S, A> LimitsPager(
    initial: S,
    pages: List<Pair<String, Screen>>,
    page: (S) -> Int,
    changePage: (Int) -> A,
    reduce: (A) -> S,
    collect: suspend (PagerState, State<S>, (A) -> Unit) -> Unit,
    scroll: CoroutineScope.(PagerState, State<S>) -> Unit,
) {
    val state = remember { mutableStateOf(initial) }
    // reduce sees only the action, not the old state, so each action must describe the full new
    // state.
    val onAction = { action: A -> state.value = reduce(action) }
    // The page count comes from pages, so page indices in the state must stay below pages.size.
    val pagerState = rememberPagerState { pages.size }
    val scope = rememberCoroutineScope()
    val router = LocalContext.current.appComponent.router
    // Runs once per pagerState. An action from collect is dropped when the pager's target page
    // already equals the state's page, so a scroll started by a state change does not feed the
    // same page back. For example, with the state on page 1, a swipe to page 0 gives target 0,
    // which passes.
    LaunchedEffect(pagerState) { collect(pagerState, state) { if (pagerState.targetPage != page(state.value)) onAction(it) } }
    // Restarts whenever the selected page number changes. scroll is not suspending and receives
    // the remembered scope, so any scrolling it starts runs in coroutines launched on that scope
    // rather than in this effect.
    LaunchedEffect(page(state.value)) { scope.scroll(pagerState, state) }
    Column {
        // The tabs share the width equally, and the selected one is bracketed, e.g. "[Timeout]".
        Row { pages.forEachIndexed { index, (title, _) -> Text(if (index == page(state.value)) "[$title]" else title, Modifier.weight(1f).clickable { onAction(changePage(index)) }) } }
        // Each page opens its screen when tapped.
        HorizontalPager(pagerState, Modifier.fillMaxSize()) { Text("Open ${pages[it].first}", Modifier.fillMaxSize().clickable { router.navigateTo(pages[it].second) }) }
    }
}

class RegionalLimitsScreen(val region: String) : Screen {
    /**
     * RegionalLimitsFragment reads the region back in setContent.
     */
    override fun createFragment() = RegionalLimitsFragment().apply { arguments = Bundle().apply { putString("region", region) } }
}

class RegionalLimitsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            // EE, Africa and Kenya have their own branches; NE, any other string and a missing
            // region all get the NE pages. Each reduce casts the action to its page-change type,
            // so it accepts only actions of that type.
            when (requireArguments().getString("region")) {
                "EE" -> LimitsPager<LimitsEeUiState, LimitsEeAction>(
                    LimitsEeUiState(), listOf("Loss limit" to ChooseLossLimitEeScreen, "Self-exclusion" to NewSelfLimitScreen()), { it.selectedPage },
                    LimitsEeAction::NavigateToPage, { LimitsEeUiState((it as LimitsEeAction.NavigateToPage).page) },
                    { p, s, a -> LimitsEeCollectCurrentPage__collectCurrentPage(p, s, a) }, { p, s -> scrollToUiPage(p, s) },
                )
                "Africa" -> LimitsPager<LimitsAfricaUiState, LimitsAfricaAction>(
                    LimitsAfricaUiState(), listOf("Self-exclusion" to SelfLimitScreen(), "Timeout" to TimeoutScreen()), { it.page },
                    LimitsAfricaAction::ChangePage, { LimitsAfricaUiState((it as LimitsAfricaAction.ChangePage).page) },
                    { p, s, a -> collectCurrentPage(p, s, a) }, { p, s -> scrollToCurrentPage(p, s) },
                )
                "Kenya" -> LimitsPager<LimitsKenyaUiState, LimitsKenyaAction>(
                    LimitsKenyaUiState(), listOf("Deposit limits" to DepositLimitsScreen, "Timeout" to TimeoutScreen()), { it.selectedPage },
                    LimitsKenyaAction::ChangePage, { LimitsKenyaUiState((it as LimitsKenyaAction.ChangePage).page) },
                    { p, s, a -> p.observePageChanges(s, a) }, { p, s -> launchScrollToUiPage(this, p, s) },
                )
                else -> LimitsPager<LimitsNEUiModel, LimitsNEActionModel>(
                    LimitsNEUiModel(), listOf("Deposit limits" to DepositLimitsScreen, "Limit confirmation" to LimitsNeLockScreen(1), "Reality check" to RealityLimitLockScreen),
                    { it.selectedPage }, LimitsNEActionModel::ChangePage, { LimitsNEUiModel((it as LimitsNEActionModel.ChangePage).page) },
                    { p, s, a -> collectCurrentPage(p, s, a) }, { p, s -> scrollToCurrentPage(this, p, s) },
                )
            }
        }
    }
}
