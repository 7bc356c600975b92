/*
 * Shows the main menu in one of four layouts. MenuScreen opens MenuFragment, which reads the menu
 * style from the remote config and puts the matching child fragment in its container on first
 * creation. Each child gets its view model from menuFactory, which builds it from the app
 * component's menuDependencies. Each child builds its views in code, and clears and redraws them
 * whenever its state or the unread message count emits. Clicks go back to the view model along
 * with the fragment. The tabbed layouts show tabs and only the selected section's items; the
 * titled grid shows every non-empty section under a title.
 */
package org.galtalin.main_menu.impl.presentation.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.presentation.list.line.ListLineItemsViewModel
import org.galtalin.main_menu.impl.presentation.tabbed_grid_menu.GridLoading
import org.galtalin.main_menu.impl.presentation.tabbed_grid_menu.TabbedGridCardItemsViewModel
import org.galtalin.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.galtalin.main_menu.impl.presentation.title_grid_menu.TitledGridCardItemsViewModel
import org.galtalin.remoteconfig.domain.models.MenuStyle
import resources.R
import org.galtalin.main_menu.impl.presentation.tabbed_grid_menu.GridContent
import org.galtalin.main_menu.impl.presentation.tabbed_menu.TabbedContent

/** The menu tab: the menu screen that the remote config's menu style names. */
object MenuScreen : Screen {
    override val screenKey: String get() = "main_menu"

    override fun createFragment(): Fragment = MenuFragment()
}

/** Hosts the menu variant of the remote config. */
class MenuFragment : Fragment(R.layout.fragment_menu) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a restore the child fragment manager brings back the child itself, so replacing it
        // again would throw away its state.
        if (savedInstanceState != null) return
        // The when covers every MenuStyle, so a new style needs a branch here before this
        // compiles.
        val fragment = when (requireContext().appComponent.remoteConfigUseCase().menuSettings.menuStyle) {
            MenuStyle.LIST -> ListLineItemsFragment()
            MenuStyle.TABBED -> TabbedLineItemsFragment()
            MenuStyle.TABBED_GRID -> TabbedGridCardItemsFragment()
            MenuStyle.TITLED_GRID -> TitledGridCardItemsFragment()
        }
        // commitNow runs the transaction at once, so the child is attached when this method
        // returns.
        childFragmentManager.beginTransaction().replace(R.id.menu_container, fragment).commitNow()
    }
}

/**
 * Maps each section to its title string; adding a MenuSectionType needs a new branch.
 */
fun Fragment.sectionTitle(section: MenuSectionType): String = getString(
    when (section) {
        MenuSectionType.TOP -> R.string.menu_section_top
        MenuSectionType.AGGREGATOR -> R.string.menu_section_aggregator
        MenuSectionType.GAMES -> R.string.menu_section_games
        MenuSectionType.OTHER -> R.string.menu_section_other
    },
)

/**
 * The dependencies are read when the view model is first created. The initializer's CreationExtras
 * are passed on so a SavedStateHandle can be made from them.
 */
private inline fun <reified VM : ViewModel> Fragment.menuFactory(crossinline create: (MenuDependencies, CreationExtras) -> VM) =
    viewModelFactory { initializer { create(requireContext().appComponent.menuDependencies, this) } }

class ListLineItemsFragment : Fragment() {
    /**
     * Needs no saved state, so the extras are ignored.
     */
    val viewModel: ListLineItemsViewModel by viewModels { menuFactory { dependencies, _ -> ListLineItemsViewModel(dependencies) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val scroll = ScrollView(requireContext()).apply {
            // An id lets the ScrollView save and restore its scroll position.
            id = R.id.menu_list
            addView(list)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // combine waits for both flows to emit once, then redraws on each change of either.
            combine(viewModel.items, viewModel.unreadMessages) { items, unread -> items to unread }.collect { (items, unread) ->
                list.removeAllViews()
                items.forEach { item -> list.addView(menuItemView(requireContext(), item, unread) { viewModel.onItemClicked(this@ListLineItemsFragment, item) }) }
            }
        }
        // Reselecting the tab scrolls back to the top.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.tabReselectedEvents.events.collect { scroll.scrollTo(0, 0) } }
        return scroll
    }
}

class TabbedLineItemsFragment : Fragment() {
    val viewModel: TabbedLineItemsViewModel by viewModels {
        // The SavedStateHandle is made from the creation extras.
        menuFactory { dependencies, extras -> TabbedLineItemsViewModel(dependencies, extras.createSavedStateHandle()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        viewLifecycleOwner.lifecycleScope.launch {
            // Redraws the whole tab row and item list on every change.
            combine(viewModel.stateFlow, viewModel.unreadMessages) { state, unread -> state to unread }.collect { (state, unread) ->
                root.removeAllViews()
                // Any other state leaves the root empty.
                if (state !is TabbedContent) return@collect
                val sections = state.state.sections
                root.addView(sectionTabs(requireContext(), sections, state.selectedPosition, ::sectionTitle, viewModel::onTabClicked))
                // getOrNull gives null instead of throwing when the position is out of range.
                val section = sections.getOrNull(state.selectedPosition)
                state.state.items.filter { it.section == section }.forEach { item ->
                    root.addView(menuItemView(requireContext(), item, unread) { viewModel.onItemClicked(this@TabbedLineItemsFragment, item) })
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission shows one long toast; the emitted value is not read.
            viewModel.tipsFlow.collect { Toast.makeText(requireContext(), R.string.menu_tips, Toast.LENGTH_LONG).show() }
        }
        return root
    }
}

class TabbedGridCardItemsFragment : Fragment() {
    val viewModel: TabbedGridCardItemsViewModel by viewModels {
        menuFactory { dependencies, extras -> TabbedGridCardItemsViewModel(dependencies, extras.createSavedStateHandle()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val scroll = ScrollView(requireContext()).apply {
            id = R.id.menu_list
            addView(root)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            combine(viewModel.screenState, viewModel.unreadMessages) { state, unread -> state to unread }.collect { (state, unread) ->
                root.removeAllViews()
                when (state) {
                    is GridContent -> {
                        // Same tab logic as the tabbed list, with the items laid out in a grid of
                        // cards.
                        val sections = state.menuContent.sectionTypes
                        root.addView(sectionTabs(requireContext(), sections, state.position, ::sectionTitle, viewModel::onTabClicked))
                        val section = sections.getOrNull(state.position)
                        val cards = state.menuContent.items.filter { it.section == section }.map { item ->
                            menuItemView(requireContext(), item, unread) { viewModel.onItemClicked(this@TabbedGridCardItemsFragment, item) }
                        }
                        root.addView(cardsGrid(requireContext(), cards))
                    }
                    // While loading, only a loading text is shown.
                    GridLoading -> root.addView(TextView(requireContext()).apply { setText(R.string.share_app_loading) })
                }
            }
        }
        // Each UI action scrolls back to the top.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.uiActions.actions.collect { scroll.scrollTo(0, 0) } }
        return scroll
    }
}

class TitledGridCardItemsFragment : Fragment() {
    val viewModel: TitledGridCardItemsViewModel by viewModels { menuFactory { dependencies, _ -> TitledGridCardItemsViewModel(dependencies) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        viewLifecycleOwner.lifecycleScope.launch {
            combine(viewModel.sectionsState, viewModel.unreadMessages) { sections, unread -> sections to unread }.collect { (sections, unread) ->
                root.removeAllViews()
                // Empty sections are skipped along with their titles.
                sections.filterValues { it.isNotEmpty() }.forEach { (section, cards) ->
                    root.addView(TextView(requireContext()).apply { text = sectionTitle(section) })
                    root.addView(cardsGrid(requireContext(), cards.map { card ->
                        menuItemView(requireContext(), card.item, unread) { viewModel.onItemClicked(this@TitledGridCardItemsFragment, card.item) }.apply {
                            // A card under maintenance is shown disabled.
                            isEnabled = !card.underMaintenance
                        }
                    }))
                }
            }
        }
        // The scroll view is created last, holds root, and keeps the id for state saving.
        return ScrollView(requireContext()).apply {
            id = R.id.menu_list
            addView(root)
        }
    }
}

