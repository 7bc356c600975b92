/*
 * Exercises the cyber section's screens under Robolectric: the calendar, the HLTV awards picker,
 * the championships list with multiselect, and a championship's main screen with its tabs, picker
 * and toolbar filters. Each test opens a screen by routing from MainActivity. It then polls view
 * model state through await and clicks Compose nodes by test tag. Failures come from adding keys
 * to backend.failing. Recovery comes from clearing them and toggling connectivity. Some tests also
 * edit app.component.seed to change the data the screens load.
 */
package org.galtalin.cyber

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import couponresult.AddedToCouponResult
import couponresult.GameInCouponResult
import couponresult.ReplacedInCouponResult
import entrypoint.CouponEntryFeature
import navigation.Screen
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.cyber.game.core.presentation.CyberGameFragment
import org.galtalin.cyber.section.impl.calendar.presentation.container.CyberCalendarFragment
import org.galtalin.cyber.section.impl.calendar.presentation.container.CyberCalendarScreen
import org.galtalin.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek.Content
import org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek.ErrorMessageEvent
import org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen.SelectAwardFragment
import org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen.SelectAwardScreen
import org.galtalin.cyber.section.impl.championships.list.presentation.container.CyberChampsListFragment
import org.galtalin.cyber.section.impl.championships.list.presentation.container.CyberChampsScreen
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainFragment
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainScreen
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.model.CyberChampScreenTypeState
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.HiddenToolbarFilterIcon
import org.galtalin.cyber.section.impl.common.presentation.delegates.filterdelegate.ToolbarFilterIcon
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R
import selectaward.CouponEventResult

@RunWith(RobolectricTestRunner::class)
class CyberChampsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Getters, so each read reaches the module of the app that init prepared for the current test.
     */
    private val module get() = app.component.cyberChampsModule
    private val backend get() = module.backend

    @Before
    fun setUp() = init()

    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> open(screen: Screen, block: (MainActivity, F) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                app.component.router.navigateTo(screen)
                idle()
                block(activity, activity.shown() as F)
            }
            Unit
        }

    /**
     * Polls up to 200 times, letting Compose go idle and then sleeping 25 ms between tries, so a
     * condition gets about five seconds of sleep before the final check fails with "timed out".
     */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            compose.waitForIdle()
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("timed out", condition())
    }

    /**
     * After the click, the main looper is drained so view model updates land before the next
     * assertion.
     */
    private fun click(tag: String) {
        compose.onNodeWithTag(tag).performClick()
        idle()
    }

    /**
     * The week page of the calendar, whose dataState and headerState the calendar tests poll.
     */
    private fun CyberCalendarFragment.week() = page(CyberCalendarType.WEEK)

    private fun CyberChampMainFragment.appBar() = viewModel.appBarDelegate.state.value

    private fun CyberChampMainFragment.gameIds() = viewModel.games.value.map { it.id }

    @Test
    fun calendarLoadsTheWeeksEventsWithTheDisciplineNames() = open<CyberCalendarFragment>(CyberCalendarScreen) { _, calendar ->
        await { calendar.week().dataState.value is Content }
        val content = calendar.week().dataState.value as Content
        // The week period holds seven days, and the Dota 2 section counts three events with icon
        // path img/3.png.
        assertEquals(7, content.days.weeksPeriod.size)
        val today = content.numbers.sections.single { it.sportName == "Dota 2" }
        assertEquals(3, today.count)
        assertEquals("img/3.png", today.iconRes)
        assertTrue(content.numbers.sections.none { it.count == 5 })
    }

    @Test
    fun calendarLoadErrorShowsTheErrorAndAReconnectLoadsAgain() {
        // With "calendar" in failing, the week page ends in ErrorMessageEvent and no
        // calendar_event node exists.
        backend.failing += "calendar"
        open<CyberCalendarFragment>(CyberCalendarScreen) { _, calendar ->
            await { calendar.week().dataState.value is ErrorMessageEvent }
            compose.onNodeWithTag("calendar_event").assertDoesNotExist()
            backend.failing.clear()
            // After failing is cleared, going offline and back online brings the page to Content
            // with events shown.
            setConnected(false)
            setConnected(true)
            await { calendar.week().dataState.value is Content }
            assertTrue(compose.onAllNodesWithTag("calendar_event").fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun calendarToolbarSwitchesPagesResetsTheDayAndGoesBack() = open<CyberCalendarFragment>(CyberCalendarScreen) { activity, calendar ->
        await { calendar.week().dataState.value is Content }
        // segment_1 selects toolbar page index 1, which holds the three-day calendar.
        click("segment_1")
        assertEquals(1, calendar.viewModel.toolbar.currentPageIndex())
        val threeDays = calendar.page(CyberCalendarType.THREE_DAY)
        await { threeDays.dataState.value is Content }
        val days = threeDays.headerState.value!!.numbers.single().weeksPeriod
        assertEquals(3, days.size)
        // Picking the last of the three days and then tapping the title is expected to move the
        // selection back to the first day.
        click("day_${days[2].start}")
        click("calendar_title")
        await { threeDays.headerState.value!!.numbers.single().selectedPeriod == days[0] }
        click("calendar_back")
        assertTrue(activity.shown() is MainFragment)
    }

    @Test
    fun dayClickStopsTheEventsLoadAndMarksTheDay() = open<CyberCalendarFragment>(CyberCalendarScreen) { _, calendar ->
        val week = calendar.week()
        await { week.dataState.value is Content }
        val day = week.headerState.value!!.numbers.single().weeksPeriod.last()
        // A day click cancels the running events load, so dataJob is no longer active, while the
        // earlier Content stays in dataState.
        click("day_${day.start}")
        assertFalse(week.dataJob!!.isActive)
        await { week.headerState.value!!.numbers.single().selectedPeriod == day }
        assertTrue(week.dataState.value is Content)
    }

    @Test
    fun awardClickPutsTheBetIntoTheCouponAndTheAnswerReplacesOrAdds() = open<SelectAwardFragment>(SelectAwardScreen(963, 94, false)) { _, awards ->
        await { awards.viewModel.currentState().details != null }
        val coupon = app.component.bettingModule.couponRepository.entries
        // The first award enters the coupon as a CYBER entry, and the event carries
        // AddedToCouponResult with champ 94 and game "963".
        click("award_9631")
        await { awards.viewModel.event.value != null }
        assertEquals(CouponEventResult(AddedToCouponResult, 94, "963"), awards.viewModel.event.value)
        assertEquals(listOf(9631L to CouponEntryFeature.CYBER), coupon.value.map { it.bet.betId to it.feature })
        // A second award from the same game is not added at once; the event becomes
        // GameInCouponResult. award_replace then swaps 9631 for 9632, while award_add keeps both
        // and appends the new one last.
        click("award_9632")
        assertEquals(GameInCouponResult, (awards.viewModel.event.value as CouponEventResult).event)
        click("award_replace")
        assertEquals(ReplacedInCouponResult, (awards.viewModel.event.value as CouponEventResult).event)
        assertEquals(listOf(9632L), coupon.value.map { it.bet.betId })
        click("award_9631")
        click("award_add")
        assertEquals(listOf(9632L, 9631L), coupon.value.map { it.bet.betId })
        // The appended entry carries the champ id the screen was opened with.
        assertEquals(94L, coupon.value.last().game.champId)
    }

    @Test
    fun awardsFollowTheGameDetailsAcrossReconnectsAndShowTheirError() = open<SelectAwardFragment>(SelectAwardScreen(963, 94, false)) { _, awards ->
        await { awards.viewModel.currentState().details?.title == "HLTV Awards - 2026" }
        // Cuts game 963 to one market in the seed; the screen shows the effect only after the
        // reconnect below, when the details hold one award.
        app.component.seed.games.replaceAll { if (it.id == 963L) it.copy(markets = it.markets.take(1)) else it }
        // The "hltv" failure together with going offline puts an error into the state and shows
        // the award_error node.
        backend.failing += "hltv"
        setConnected(false)
        await { awards.viewModel.currentState().error != null }
        compose.onNodeWithTag("award_error").assertExists()
        backend.failing.clear()
        setConnected(true)
        await { awards.viewModel.currentState().details!!.awards.size == 1 }
    }

    @Test
    fun champsListShowsLiveAndLineChampsAndOpensOne() = open<CyberChampsListFragment>(CyberChampsScreen(0, 0)) { activity, list ->
        await { list.viewModel.champs.value.isNotEmpty() }
        // Champs are grouped per FeedKind, and champ 93 is listed under both LIVE and LINE.
        assertEquals(listOf(93L, 102L, 105L), list.viewModel.champs.value.getValue(FeedKind.LIVE).map { it.id })
        assertEquals(listOf(93L, 94L, 101L), list.viewModel.champs.value.getValue(FeedKind.LINE).map { it.id })
        // Node tags take the form champ_<feed>_<id>, and clicking one opens that champ's main
        // screen.
        click("champ_LINE_94")
        assertTrue(activity.shown() is CyberChampMainFragment)
    }

    @Test
    fun multiselectPicksChampsAndCancelOrLeavingClearsIt() = open<CyberChampsListFragment>(CyberChampsScreen(0, 0)) { _, list ->
        await { list.viewModel.champs.value.isNotEmpty() }
        click("champs_multiselect")
        click("champ_LINE_93")
        click("champ_LINE_94")
        // selection pairs the picked ids with whether multiselect is on; cancel empties the ids
        // and turns multiselect off.
        assertEquals(listOf(93L, 94L) to true, list.viewModel.multiselect.selection.value.let { it.first.toList() to it.second })
        click("champs_cancel")
        assertEquals(emptyList<Long>() to false, list.viewModel.multiselect.selection.value.let { it.first.toList() to it.second })
        click("champs_multiselect")
        click("champ_LIVE_93")
        // Leaving through the router rather than through cancel also clears the selected champs
        // and disables multiselect in the repository's data source.
        app.component.router.exit()
        idle()
        assertTrue(module.selectedChamps.champs.value.isEmpty())
        assertFalse(module.multiselectRepository.dataSource.enabledState.value)
    }

    @Test
    fun champScreenShowsTheChampNameImageTabsAndPicker() = open<CyberChampMainFragment>(CyberChampMainScreen(93, 3, 0)) { activity, champ ->
        val appBar = champ.viewModel.appBarDelegate.state
        await { appBar.value.title.isNotEmpty() }
        assertEquals("The International", appBar.value.title)
        assertEquals("img/champ93.png", appBar.value.image!!.url)
        assertEquals(R.drawable.cyber_champ_placeholder, appBar.value.placeholder)
        assertEquals(listOf(CyberChampScreenTypeState.Events, CyberChampScreenTypeState.Info), champ.viewModel.tabsState.value.tabs)
        // The select-champ picker shows on the Events tab and is hidden on Info.
        assertTrue(appBar.value.showSelectChamp)
        click("tab_Info")
        assertFalse(appBar.value.showSelectChamp)
        click("tab_Events")
        click("champ_select")
        assertTrue(activity.shown() is CyberChampsListFragment)
    }

    @Test
    fun champImageFallsBackToTheSportAwardGamesOpenTheAwardsAndVirtualTitlesStayWhole() {
        open<CyberChampMainFragment>(CyberChampMainScreen(94, 5, 0)) { activity, champ ->
            await { champ.appBar().title.isNotEmpty() }
            // For champ 94 under sport 5, the app bar image is img/5.png rather than a champ
            // image.
            assertEquals("img/5.png", champ.appBar().image!!.url)
            // Clicking game 963 opens the awards picker instead of a game screen.
            click("game_963")
            assertTrue(activity.shown() is SelectAwardFragment)
        }
        open<CyberChampMainFragment>(CyberChampMainScreen(104, 309, 1)) { _, champ ->
            await { champ.appBar().title.isNotEmpty() }
            // The title for champ 104 under sport 309, opened with 1 as the third argument, is
            // checked in full.
            assertEquals("Card Basketball League", champ.appBar().title)
        }
    }

    @Test
    fun champLoadErrorHidesThePickerAndReconnectRefreshesTheGames() {
        // With "sports" failing, the tabs still load but the select-champ picker stays hidden.
        backend.failing += "sports"
        open<CyberChampMainFragment>(CyberChampMainScreen(93, 3, 0)) { activity, champ ->
            await { champ.viewModel.tabsState.value.tabs.isNotEmpty() }
            assertFalse(champ.appBar().showSelectChamp)
            await { champ.viewModel.games.value.isNotEmpty() }
            // Adds a copy of seed game 962 as game 973; it appears only after the offline-online
            // toggle refreshes the games, and it opens as a CyberGameFragment.
            app.component.seed.games += app.component.seed.game(962)!!.copy(id = 973)
            setConnected(false)
            setConnected(true)
            await { champ.viewModel.games.value.any { it.id == 973L } }
            click("game_973")
            assertTrue(activity.shown() is CyberGameFragment)
        }
    }

    @Test
    fun toolbarFiltersSearchStreamsAndTimeAndGoesBack() = open<CyberChampMainFragment>(CyberChampMainScreen(94, 5, 0)) { activity, champ ->
        val icons = champ.viewModel.filterDelegate.getFilterState()
        // The wait covers both the two games loading and the search icon becoming a visible
        // ToolbarFilterIcon.
        await { champ.viewModel.games.value.size == 2 && icons.value.searchIcon is ToolbarFilterIcon }
        assertEquals(HiddenToolbarFilterIcon, icons.value.streamIcon)
        // The stream icon is hidden, yet filter_stream still filters: only game 964 remains and
        // the translation icon turns active.
        click("filter_stream")
        assertEquals(listOf(964L), champ.gameIds())
        assertEquals(ToolbarFilterIcon(R.drawable.ic_translation_live_enable, active = true, enabled = true), icons.value.translationIcon)
        // The second stream click drops that filter. Then the 24-hour time filter leaves only game
        // 963, and time_NOT removes the time filter again.
        click("filter_stream")
        click("filter_time")
        click("time_TWENTY_FOUR_HOURS")
        assertEquals(listOf(963L), champ.gameIds())
        assertTrue((icons.value.timeIcon as ToolbarFilterIcon).active)
        click("filter_time")
        click("time_NOT")
        // Text typed in two parts forms the query Natus, which leaves only game 964 and logs a
        // single search event with the full text.
        compose.onNodeWithTag("champ_search").performTextInput("Na")
        compose.onNodeWithTag("champ_search").performTextInput("tus")
        idle()
        assertEquals(listOf(964L), champ.gameIds())
        assertEquals(listOf("Natus"), app.component.analytics.events.filter { it.event == "search" }.map { it.value })
        // champ_expand sets the module's expanded-markets state, and row 964 then shows its team
        // names.
        click("champ_expand")
        assertTrue(module.expandMarketsUseCase.expandedState.value)
        compose.onNodeWithTag("game_964").assertTextContains("Natus Vincere - G2", substring = true)
        // champ_back leaves the championship screen for MainFragment.
        click("champ_back")
        assertTrue(activity.shown() is MainFragment)
    }
}
