/*
 * Shows the main screen: one button per tab in MainTabScreens order, with the selected tab's
 * fragment in main_content. Taps go to the activity-scoped MainViewModel, and the selection comes
 * back through navBarRouter's flow, which drives showTab. While started, it also relabels the Menu
 * tab on message updates and clears the child back stack on root requests. The view model guards
 * its opened hook, so a recreated view does not restart its jobs.
 */
package org.galtalin.client1.features.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import resources.R

/** The main screen: the content of the selected tab above the bottom navigation bar. */
class MainFragment : Fragment(R.layout.fragment_main) {
    /**
     * activityViewModels gives this fragment MainActivity's instance, so jobs it starts outlive
     * this fragment's view.
     */
    private val viewModel: MainViewModel by activityViewModels { mainViewModelFactory(requireContext().appComponent) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navBarRouter = requireContext().appComponent.navBarRouter
        val navBar: LinearLayout = view.findViewById(R.id.nav_bar)
        MainTabScreens.tabs.forEach { type ->
            navBar.addView(
                Button(requireContext()).apply {
                    // The tag ties each button to its tab, so showTab and the Menu badge lookup
                    // find the button by the tab's tag.
                    tag = type.tag
                    text = getString(MainTabScreens.title(type))
                    setOnClickListener {
                        // The current tab is read from navBarRouter at tap time, not from the
                        // buttons' selected state.
                        viewModel.onTabClicked(type, navBarRouter.currentScreenType().tag, childFragmentManager.backStackEntryCount)
                    }
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f),
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The flow replays its latest tab, so a recreated view shows the last selected tab
                // at once.
                launch { navBarRouter.stateHolder.flow.collect { showTab(navBar, it) } }
                launch {
                    requireContext().appComponent.eventBus.events.filterIsInstance<MessagesUpdateEvent>().collect { event ->
                        val menuTab = navBar.findViewWithTag<Button>(NavBarScreenTypes.Menu.tag)
                        val title = getString(MainTabScreens.title(NavBarScreenTypes.Menu))
                        // The label is rebuilt from the plain title each time, so a false update
                        // restores the unbadged title exactly.
                        menuTab.text = if (event.hasUpdates) getString(R.string.nav_bar_badge, title) else title
                    }
                }
                launch {
                    navBarRouter.rootRequests.collect {
                        // Pops every child back stack entry, returning the current tab to its root
                        // fragment.
                        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }
        }
        viewModel.onMainScreenOpened()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onMainScreenResumed()
    }

    private fun showTab(navBar: LinearLayout, type: NavBarScreenTypes) {
        // Selects only the button whose tag matches and clears the selection on the rest.
        for (index in 0 until navBar.childCount) {
            navBar.getChildAt(index).let { it.isSelected = it.tag == type.tag }
        }
        // Returning early when the tab is already shown keeps its fragment and state instead of
        // recreating it on a replayed emission.
        if (childFragmentManager.findFragmentById(R.id.main_content)?.tag == type.tag) return
        // Clears the old tab's pushed screens before replacing, so they do not remain under the
        // new tab.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        childFragmentManager.beginTransaction()
            .replace(R.id.main_content, MainTabScreens.screen(type).createFragment(), type.tag)
            .commit()
    }
}
