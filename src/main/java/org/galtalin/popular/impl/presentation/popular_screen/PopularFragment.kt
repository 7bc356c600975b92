/*
 * Builds the Popular tab's view in code and mirrors PopularViewModel's state onto it. The tab
 * buttons, the two-factor offer row, the registration and notification buttons and a message line
 * are tagged views, so later updates find them by tag instead of holding references. The view
 * model's state flow drives show: it marks the selected tab button, toggles the offer row and
 * swaps the child fragment in the content frame. Error events write into the message line. Clicks
 * and the permission result go back to the view model, and onScreenShown runs on every view
 * creation, after the collectors have been launched.
 */
package org.galtalin.popular.impl.presentation.popular_screen

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.aggregator.popular.dashboard.impl.presentation.PopularAggregatorScreen
import org.galtalin.client1.appComponent
import org.galtalin.games_section.feature.popular.presentation.PopularOneXGamesScreen
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineScreen
import org.galtalin.feed.popular.presentation.compose.TabPopularSportScreen
import org.galtalin.remoteconfig.domain.models.PopularTabType
import org.galtalin.top.dynamic.impl.presentation.DynamicTopScreen
import resources.R

object PopularScreen : Screen {
    override fun createFragment() = PopularFragment()
}

/** The Popular tab: its own tabs above the selected tab's screen, with the screen's offers and messages. */
class PopularFragment : Fragment() {
    /**
     * The view model comes from the app component's popular module through a factory, and
     * viewModels keeps one instance for this fragment across configuration changes.
     */
    val viewModel: PopularViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.popularModule.viewModel() } }
    }

    /**
     * Registered as a field so that it exists before the fragment starts, which the
     * activity-result API requires. On a grant, the notifications button is hidden by its tag and
     * the view model is told. A refusal changes nothing, and a missing view only skips the hiding.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            view?.findViewWithTag<View>(NOTIFICATIONS)?.isVisible = false
            viewModel.onPermissionGranted()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Every button carries a tag so that show and the permission callback can find it later:
        // tab buttons use their PopularTabType value, the others use the string constants below.
        fun button(tag: Any, title: Int, click: () -> Unit) = Button(context).apply {
            this.tag = tag
            setText(title)
            setOnClickListener { click() }
        }
        val tabs = LinearLayout(context)
        // Each PopularTabType entry gets one equally weighted button, titled from TITLES by
        // ordinal. An entry without a matching TITLES position makes TITLES[tab.ordinal] throw.
        PopularTabType.entries.forEach { tab ->
            tabs.addView(button(tab, TITLES[tab.ordinal]) { viewModel.onTabSelected(tab) }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The offer row always stays in the layout; show only toggles its visibility from
        // state.showInfo.
        val info = LinearLayout(context).apply {
            tag = INFO
            addView(TextView(context).apply { setText(R.string.popular_info) }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(button(ACCEPT, R.string.popular_info_accept, viewModel::onTwoFactorAccept))
        }
        val actions = LinearLayout(context).apply {
            addView(button(REGISTER, R.string.popular_register, viewModel::onRegistrationClick))
            // The notifications button is added only if push settings report notifications off
            // when the view is created. Nothing adds it back later.
            if (!viewModel.permissionsHelper.isEnabled()) {
                addView(button(NOTIFICATIONS, R.string.popular_allow_notifications) { permission.launch(Manifest.permission.POST_NOTIFICATIONS) })
            }
        }
        // The tabs, offer row, actions and message line take their natural height; the content
        // frame gets zero height with weight 1, so it fills what is left.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(tabs, info, actions, TextView(context).apply { tag = MESSAGE }).forEach(::addView)
            addView(FrameLayout(context).apply { id = R.id.popular_content }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listens on the activity's fragment manager, so a result posted under RESET_HASH_REQUEST
        // by any fragment of the activity reaches here, but only while this view's lifecycle is at
        // least started.
        requireActivity().supportFragmentManager.setFragmentResultListener(RESET_HASH_REQUEST, viewLifecycleOwner) { _, bundle ->
            viewModel.onResetKey(bundle, getString(R.string.popular_reset_hash_message))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the view is started and are cancelled on stop. On
            // restart the state flow delivers its current value again, and the error events replay
            // their last message.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.popularScreenState.collect { show(view, it) } }
                launch { viewModel.errorEvents.events.collect { view.findViewWithTag<TextView>(MESSAGE).text = it.message } }
            }
        }
        viewModel.onScreenShown()
    }

    /**
     * Runs for each state value. Each tab button is selected exactly when it equals state.tabType.
     */
    private fun show(view: View, state: PopularScreenState) {
        view.findViewWithTag<View>(INFO).isVisible = state.showInfo
        PopularTabType.entries.forEach { view.findViewWithTag<View>(it).isSelected = it == state.tabType }
        // The child fragment is tagged with its tab's name, so a state that keeps the same tab,
        // for example when only showInfo changes, does not recreate the content.
        if (childFragmentManager.findFragmentById(R.id.popular_content)?.tag == state.tabType.name) return
        childFragmentManager.beginTransaction()
            .replace(R.id.popular_content, screen(state.tabType).createFragment(), state.tabType.name)
            .commit()
    }

    companion object {
        const val RESET_HASH_REQUEST = "reset_hash_secret_key"
        const val INFO = "popular_info"
        const val ACCEPT = "popular_info_accept"
        const val REGISTER = "popular_register"
        const val NOTIFICATIONS = "popular_notifications"
        const val MESSAGE = "popular_message"

        /**
         * Maps each tab to the screen whose fragment fills the content frame. AGGREGATOR builds a
         * new screen object on each call; the other branches return objects.
         */
        fun screen(tab: PopularTabType): Screen = when (tab) {
            PopularTabType.TOP -> DynamicTopScreen
            PopularTabType.SPORT -> TabPopularSportScreen
            PopularTabType.CYBER -> CyberMainDisciplineScreen
            PopularTabType.AGGREGATOR -> PopularAggregatorScreen()
            PopularTabType.ONE_X_GAMES -> PopularOneXGamesScreen
        }

        /**
         * Must follow the order of the PopularTabType entries, because it is indexed by ordinal.
         */
        private val TITLES = listOf(
            R.string.popular_tab_top, R.string.popular_tab_sport, R.string.popular_tab_esports, R.string.popular_tab_aggregator, R.string.popular_tab_x_games,
        )
    }
}
