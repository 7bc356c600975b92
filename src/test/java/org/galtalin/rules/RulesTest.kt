/*
 * Robolectric tests of the rules web screen. The first test opens Rules with WebView debugging
 * enabled in the test-section preferences and checks the backend request, the text, the WebView
 * URL and header, the debug event and the reload status. The second test builds a
 * RulesWebViewModel directly without a project id, then watches the screen's load events across a
 * reconnect. The third test navigates with rule data whose placeholders must be filled into the
 * rule text.
 */
package org.galtalin.rules

import android.webkit.WebView
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.rules.api.presentation.models.RuleData
import org.galtalin.rules.impl.presentation.RulesHeadersScenario
import org.galtalin.rules.impl.presentation.RulesParams
import org.galtalin.rules.impl.presentation.RulesWebFragment
import org.galtalin.rules.impl.presentation.RulesWebViewModel
import org.galtalin.rules.impl.presentation.LoadWithoutHeaders
import org.galtalin.rules.impl.presentation.LoadWithHeaders
import org.galtalin.rules.impl.presentation.WebViewDebugParamSet
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val component get() = app.component

    @Before
    fun setUp() = init()

    @Test
    fun rulesScreenLoadsRulesWithProjectHeaderAndReloads() {
        // commit stores the flag before the screen opens, so the view model emits
        // WebViewDebugParamSet(true).
        component.appStartModule.testSectionRepository.dataSource.preferenceStore.sharedPreferences().edit().putBoolean("WEB_VIEW_DEBUGGABLE", true).commit()
        openFromMenu<RulesWebFragment>("Rules") { _, screen ->
            assertEquals(Triple("rules_152", "en", "application/vnd.xenvelop+json"), component.rulesBackend.requests.single())
            assertEquals("General rules\nBets are accepted before the event starts.", screen.requireView().findViewById<android.widget.TextView>(R.id.rules_text).text)
            val web = shadowOf(screen.requireView().findViewById<WebView>(R.id.rules_web))
            assertEquals("https://rules.invalid/general", web.lastLoadedUrl)
            // The WebView load carries the project id 152 as an extra HTTP header, read through
            // Robolectric's WebView shadow.
            assertEquals(mapOf("HTTP_X_PROJECT_ID" to "152"), web.lastAdditionalHttpHeaders)
            assertEquals(WebViewDebugParamSet(true), screen.viewModel.eventFlow.flow.replayCache.single())
            screen.click("Reload")
            // After Reload the status shows the reloading string until idle(2) lets the reload
            // finish and clear it.
            assertEquals(app.getString(R.string.rules_reloading), screen.requireView().findViewById<android.widget.TextView>(R.id.rules_status).text)
            idle(2)
            assertEquals("", screen.requireView().findViewById<android.widget.TextView>(R.id.rules_status).text)
        }
    }

    @Test
    fun connectionEventsFollowProjectId() {
        // RulesParams(-1) gives a view model without a project id, and its first event is
        // LoadWithoutHeaders.
        val withoutProject = RulesWebViewModel(
            RuleData("rules_152"), RulesParams(-1), RulesHeadersScenario { "en" }, component.appStartModule.testSectionRepository,
            component.rulesRepository, component.internetConnectionProvider.observe(),
        )
        idle()
        assertEquals(LoadWithoutHeaders, withoutProject.events.replayCache.single())
        openFromMenu<RulesWebFragment>("Rules") { _, screen ->
            setConnected(false)
            // The replay cache is reset after going offline, so the empty check shows that losing
            // the connection emits no load event.
            screen.viewModel.events.resetReplayCache()
            idle()
            assertEquals(emptyList<Any>(), screen.viewModel.events.replayCache)
            setConnected(true)
            idle()
            // Reconnecting emits a load that again carries the project id header.
            assertEquals(LoadWithHeaders(mapOf("HTTP_X_PROJECT_ID" to "152")), screen.viewModel.events.replayCache.single())
        }
    }

    @Test
    fun navigatorFillsPlaceholders() = openFromMenu<RulesWebFragment>("Rules") { activity, _ ->
        val ruleData = RuleData("game_rules", "", mapOf("\$MIN_BET" to "1 $", "\$MAX_BET" to "100 $"))
        // The rules screen is opened through the router and rules navigator rather than the menu,
        // with the info_rules string as its title resource.
        component.router.navigateTo(component.rulesNavigator.getRulesScreen(ruleData, R.string.info_rules))
        idle()
        val text = activity.shown().requireView().findViewById<android.widget.TextView>(R.id.rules_text).text
        assertEquals("Game rules\nBets from 1 $ to 100 $.", text)
    }
}
