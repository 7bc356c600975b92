/*
 * Shows one rule on a screen built in code: a title, a reload status line, a reload button, the
 * rule text and a WebView. RulesScreen packs the RuleData and title resource into fragment
 * arguments, and the fragment's view model factory reads them back, rebuilding the links map from
 * a nested Bundle and wiring app component services into RulesWebViewModel. onCreateView starts
 * four collectors on the view lifecycle: reload status, rule text, the WebView debugging flag and
 * load events, which load the view model's url once it is set. The WebView reference is held only
 * between onCreateView and onDestroyView so the reload button can reach it.
 */
package org.galtalin.rules.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.rules.api.presentation.RulesNavigator
import org.galtalin.rules.api.presentation.models.RuleData
import resources.R

class RulesWebFragment : Fragment() {
    /**
     * The factory runs on first access to viewModel, so the fragment must be attached and have its
     * arguments set by then.
     */
    val viewModel: RulesWebViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                val args = requireArguments()
                // ARG_LINKS must hold a Bundle or the !! throws; each key maps to its string
                // value, with a null value turned into an empty one.
                val links = args.getBundle(ARG_LINKS)!!.let { bundle -> bundle.keySet().associateWith { bundle.getString(it).orEmpty() } }
                // ARG_ID is required and throws when absent, while a missing ARG_TEXT gives empty
                // rule text.
                RulesWebViewModel(
                    ruleData = RuleData(args.getString(ARG_ID)!!, args.getString(ARG_TEXT).orEmpty(), links),
                    params = RulesParams(component.projectId),
                    rulesHeadersScenario = RulesHeadersScenario { component.appSettingsProvider.getLanguage() },
                    repository = component.appStartModule.testSectionRepository,
                    rulesRepository = component.rulesRepository,
                    connection = component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context).apply {
            val titleRes = requireArguments().getInt(ARG_TITLE_RES)
            // getInt yields 0 when no title resource was stored, and 0 means none, so the rule id
            // is shown as the title instead.
            text = if (titleRes != 0) getString(titleRes) else requireArguments().getString(ARG_ID)
        }
        val status = TextView(context).apply { id = R.id.rules_status }
        val reload = Button(context).apply {
            id = R.id.rules_reload
            setText(R.string.rules_reload)
            // The view model is told first, then the WebView reloads the page it already has;
            // after onDestroyView webView is null and only the view model call happens.
            setOnClickListener {
                viewModel.onReloadClicked()
                webView?.reload()
            }
        }
        val text = TextView(context).apply { id = R.id.rules_text }
        val web = WebView(context).apply { id = R.id.rules_web }
        // Kept in a field so the reload listener can reach the view; cleared again in
        // onDestroyView.
        webView = web
        listOf(title, status, reload, text, web).forEach(root::addView)
        // Only the Reloading state shows text; every other state clears the status line.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { status.text = if (it == RulesWebUiState.Reloading) getString(R.string.rules_reloading) else "" }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Rule strings are separated by a blank line, so two rules "A" and "B" show as "A", an
            // empty line, then "B".
            viewModel.rules.collect { text.text = it.joinToString("\n\n") }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // setWebContentsDebuggingEnabled is a static WebView switch, so each posted value
            // applies to every WebView in the process, not only this one.
            viewModel.eventFlow.flow.collect { WebView.setWebContentsDebuggingEnabled(it.value) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // events replays its last item, so a recreated view reloads the page; an event that
            // arrives while url is still null is skipped by this collector.
            viewModel.events.collect { event ->
                val url = viewModel.url.value ?: return@collect
                when (event) {
                    is LoadWithHeaders -> web.loadUrl(url, event.headers)
                    LoadWithoutHeaders -> web.loadUrl(url)
                }
            }
        }
        return root
    }

    override fun onDestroyView() {
        // Drops the reference so the fragment does not keep the destroyed view's WebView.
        webView = null
        super.onDestroyView()
    }

    private var webView: WebView? = null

    /**
     * Keys written by RulesScreen and read by the view model factory and onCreateView; both sides
     * must use the same keys.
     */
    companion object {
        const val ARG_ID = "rule_id"
        const val ARG_TEXT = "rule_text"
        const val ARG_LINKS = "rule_links"
        const val ARG_TITLE_RES = "rule_title_res"
    }
}

class RulesScreen(private val ruleData: RuleData, private val titleResId: Int) : Screen {
    /**
     * The links map becomes a nested Bundle of string pairs, which the fragment's factory turns
     * back into a map.
     */
    override fun createFragment() = RulesWebFragment().apply {
        arguments = bundleOf(
            RulesWebFragment.ARG_ID to ruleData.title,
            RulesWebFragment.ARG_TEXT to ruleData.text,
            RulesWebFragment.ARG_LINKS to bundleOf(*ruleData.links.toList().toTypedArray()),
            RulesWebFragment.ARG_TITLE_RES to titleResId,
        )
    }
}

class RulesNavigatorImpl : RulesNavigator {
    override fun getRulesScreen(ruleData: RuleData, titleResId: Int): Screen = RulesScreen(ruleData, titleResId)
}
