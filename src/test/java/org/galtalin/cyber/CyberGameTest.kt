/*
 * Drives the esports game screen end to end under Robolectric. Each test launches the main
 * activity, routes to one of the backend's fixture games, and checks statistics, timers,
 * broadcasts, betting queries and preloading against that backend. `open` is the usual entry: it
 * looks the game up in `backend.games`, navigates, and waits for the view model to report a
 * refresh or an error. It then hands the activity and fragment to the test body inside
 * `onActivity`. Backend counters such as `documentRequests`, `fontRequests` and `lastQueries` are
 * read before and after an action to prove how many requests it caused.
 */
package org.galtalin.cyber

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets
import androidx.core.view.*
import androidx.test.core.app.ActivityScenario
import gamestate.GameLoading
import java.time.Duration
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.cyberstatistic.impl.presentation.blocks.StatisticBlocksFragment
import org.galtalin.cyber.cyberstatistic.impl.presentation.blocks.StatisticBlocksScreen
import org.galtalin.cyber.game.core.domain.Flag
import org.galtalin.cyber.game.core.presentation.CyberGameFragment
import org.galtalin.cyber.game.core.presentation.CyberGameScreen
import org.galtalin.cyber.game.universal.impl.presentation.CyberUniversalGameFragment
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainFragment
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainScreen
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineFragment
import org.galtalin.cyber.section.api.statisticblocks.StatisticBlockScreenType
import org.galtalin.cyber.section.api.statisticblocks.StatisticBlocksParams
import org.galtalin.game_broadcasting.impl.presentation.video.part_screen.GameVideoFragment
import org.galtalin.game_broadcasting.impl.presentation.zone.part_screen.GameZoneFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R
import statisticmodel.LolHeaderLiveData

@RunWith(RobolectricTestRunner::class)
class CyberGameTest {
    /**
     * An empty rule launches nothing itself; it attaches to the activity each `ActivityScenario`
     * starts, so Compose finders reach the screens the tests navigate to.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Computed on every access, so each read goes through `app.component` at that moment rather
     * than a value captured when the test instance was built.
     */
    private val module get() = app.component.cyberGameModule
    private val backend get() = module.backend

    @Before
    fun setUp() = init()

    /**
     * Runs `block` on the game screen for `gameId`. The id must exist in `backend.games`,
     * otherwise `first` throws NoSuchElementException before any navigation. Sport, sub-sport,
     * champ and live flag come from that fixture's dto, so a test only names the id.
     */
    private fun open(gameId: Long, block: (MainActivity, CyberGameFragment) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val game = backend.games.first { it.dto.id == gameId }
            // Settles the launch before routing, so navigation starts from a finished start
            // screen.
            idle()
            scenario.onActivity { activity ->
                app.component.router.navigateTo(CyberGameScreen(gameId, game.dto.sportId, game.dto.subSportId, game.dto.champId, game.live))
                idle()
                // The cast fails the test at once if routing landed on any other fragment.
                val screen = activity.shown() as CyberGameFragment
                // Loaded means at least one refresh or an error flag, so a game that fails to load
                // still reaches `block` instead of timing out here.
                await { screen.viewModel.state.value.let { it.refreshes > 0 || it.error } }
                block(activity, screen)
            }
            // Makes the `use` lambda end in Unit to match the declared return type.
            Unit
        }

    /**
     * Polls up to 200 times. Each miss sleeps 10 ms of real time, letting background work
     * progress, and advances the main looper by 50 ms, so posted delays run. Together the misses
     * cover about 10 s of looper time. If every try misses, the final assertTrue fails on the
     * condition's last value.
     */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(condition())
    }

    /**
     * Keeps only visible texts, so views hidden by state drop out of list comparisons.
     */
    private fun View.shownTexts() = texts().filter { it.isShown }.map { it.text.toString() }

    /**
     * Finds the node whose text contains `prefix` and returns its whole text; `single()` fails if
     * that node carries more than one text entry.
     */
    private fun composeText(prefix: String) =
        compose.onNodeWithText(prefix, substring = true).fetchSemanticsNode().config[SemanticsProperties.Text].single().text

    /**
     * Checks three things. The list's first twelve visible texts appear in a fixed order. Settings
     * receive the screen's params. Unchecking a block and going back reloads the document exactly
     * once and hides the block, while leaving settings unchanged reloads nothing.
     */
    @Test
    fun statisticShowsEachRowKindAndItsSettingsHideBlocks() = open(961) { activity, screen ->
        await { screen.statisticList.shownTexts().contains("Next: Team Spirit - OG soon") }
        assertEquals(
            listOf(
                "Statistic", "Team Spirit vs Tundra", "Head-to-head", "Team Spirit - Tundra 2:1", "Tundra - Team Spirit 0:2",
                "Last matches: Team Spirit", "Team Spirit - Liquid 2:0", "Last matches: Tundra", "Tundra - Liquid 1:2", "2 matches",
                "Next: Team Spirit - OG soon", "Team Spirit",
            ),
            screen.statisticList.shownTexts().take(12),
        )
        screen.settingsButton.performClick()
        idle()
        val settings = activity.shown() as StatisticBlocksFragment
        with(settings.params!!) {
            // Pairs let one assertion compare two fields and print both on a mismatch.
            assertEquals(StatisticBlockScreenType.POST_GAME to "40:0", screenType to settingsId)
            assertEquals(listOf(1L, 2L, 3L) to listOf(4L), blockIds to extraIds)
        }
        // Unchecks the block directly on its CheckBox; the change is only applied when the
        // settings screen is left.
        settings.requireView().texts().first { it.text == "Head-to-head" }.let { (it as CheckBox).isChecked = false }
        // Snapshot taken before going back, so the reload caused by the unchecked block is counted
        // as exactly `requests + 1`.
        val requests = backend.documentRequests
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val shownAgain = activity.shown() as CyberGameFragment
        // Both conditions must hold: an empty list during reload would otherwise pass as the block
        // being hidden.
        await { "Head-to-head" !in shownAgain.statisticList.shownTexts() && shownAgain.statisticList.shownTexts().isNotEmpty() }
        assertEquals(requests + 1, backend.documentRequests)

        shownAgain.settingsButton.performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("an unchanged setting reloads nothing", requests + 1, backend.documentRequests)
    }

    /**
     * Two block ids in the params give two checkboxes; after recreation the first must still be
     * unchecked, giving `[false, true]`, and the params must compare equal.
     */
    @Test
    fun statisticSettingsKeepTheirParamsAndHiddenBlocksWhenRecreated() = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        val params = StatisticBlocksParams(FeedKind.LIVE, StatisticBlockScreenType.POST_GAME, 1, "40:0", listOf(1L, 2L), emptyList())
        // Routes only once the main fragment is shown, so the settings screen opens on top of it.
        scenario.onActivity { waitFor { it.shown() is MainFragment }; app.component.router.navigateTo(StatisticBlocksScreen(params)) }
        idle()
        scenario.onActivity { (it.shown().requireView().texts().first() as CheckBox).isChecked = false }
        scenario.recreate()
        idle()
        scenario.onActivity {
            val settings = it.shown() as StatisticBlocksFragment
            assertEquals(params, settings.params)
            assertEquals(listOf(false, true), settings.requireView().texts().map { box -> (box as CheckBox).isChecked })
        }
        Unit
    }

    @Test
    fun statisticFallsBackToAnEmptyModelWhenItsDocumentFails() {
        // With this backend entry removed the statistic document fails to load.
        backend.matches.remove("st966")
        open(966) { _, screen ->
            await { screen.statisticList.shownTexts().isNotEmpty() }
            // The fallback model has no team names, so the list holds the title and `" vs "`
            // between two empty strings.
            assertEquals(listOf("Statistic", " vs "), screen.statisticList.shownTexts())
        }
    }

    @Test
    fun dotaHeroAndStageTimersTickDown() = open(961) { _, screen ->
        val (invoker, pudge) = screen.heroes.texts().chunked(2).map { it[1] }
        assertTrue(invoker.text.matches(Regex("1:0\\d")))
        assertTrue(pudge.text.matches(Regex("1[0-2]")))
        await { screen.statisticList.shownTexts().contains("Tundra") }
        // Stage rows are read from the row with the first team's name onward; indices 1 and 3 hold
        // timers, and index 3 also has a drawable padding.
        val stages = screen.statisticList.texts().dropWhile { it.text != "Team Spirit" }
        assertTrue(stages[1].text.matches(Regex("0:0[0-3]")))
        assertTrue(stages[3].text.matches(Regex("2:0\\d")) && stages[3].compoundDrawablePadding > 0)
        // The expectations fit 13 seconds passing. A hero timer at `1:05` becomes `52` and drops
        // the minute form. One at 10–12 stops at `0` rather than going negative. The first stage
        // row hides, and the second loses its text and padding.
        idle(13)
        assertEquals("0", pudge.text.toString())
        assertTrue(invoker.text.matches(Regex("5\\d")))
        assertFalse(stages[0].isShown)
        assertEquals("" to 0, stages[1].text.toString() to stages[1].compoundDrawablePadding)
    }

    /**
     * The statistic of game 967 feeds the view model and the module-wide header live data, and the
     * ban/pick list starts scrolled to the end.
     */
    @Test
    fun lolStatisticFeedsHeaderAndBanPicks() = open(967) { _, screen ->
        await { screen.viewModel.lolStatistic.value != null }
        val model = screen.viewModel.lolStatistic.value!!
        assertTrue(model.hasStatistic)
        assertEquals(listOf("Ahri", "Lee Sin"), model.teamsInfo.first.picks)
        // Expected header values are id 967, game time 1250 and kills 7 and 3, matching the header
        // text checked next.
        assertEquals(LolHeaderLiveData(967, 1250, 7, 3), module.lolLiveData.value)
        compose.onNodeWithText("Kills 7:3, game time 1250 s").assertExists()
        compose.onNodeWithText("Bans and picks: 6").assertExists()
        assertTrue(screen.viewModel.banPicks.value.shouldScrollToEnd)
        compose.onNodeWithText("More picks below").assertDoesNotExist()
        // The swipe moves the list away from its end, which is when the hint appears.
        compose.onNodeWithTag("ban_picks").performTouchInput { swipeDown() }
        compose.onNodeWithText("More picks below").assertExists()
    }

    @Test
    fun lolStatisticIsNullWithoutALoadedLolGame() {
        // Given only a loading state, the scenario emits a single null; game 968 on screen
        // likewise leaves the statistic null.
        assertEquals(listOf(null), runBlocking { module.lolStatisticScenario(flowOf(GameLoading)).toList() })
        open(968) { _, screen -> assertNull(screen.viewModel.lolStatistic.value) }
    }

    @Test
    fun bettingTabShowsRelatedAndBestLiveGames() {
        // Signs in first, so the queries carry a `userId`.
        signIn()
        open(967) { _, screen ->
            assertEquals(
                listOf("G2 - Fnatic (LoL Champions)", "Best: Team Spirit - Tundra", "Best: Tundra - Gladiators", "Best: G2 - Fnatic"),
                screen.bettingGames.text.lines(),
            )
            // The last two queries are the related-games request followed by the best-live
            // request.
            val (related, best) = backend.lastQueries.takeLast(2)
            assertEquals(
                mapOf("cfView" to 1, "champId" to 105L, "country" to 1, "gameId" to 967L, "gr" to 1403, "lng" to "en", "ref" to 152,
                    "sportId" to 40L, "subSport" to 4L, "userId" to 1001L, "whence" to 22),
                related,
            )
            // The best-live query drops the game-specific keys (`champId`, `gameId`, `sportId`,
            // `subSport`). It is compared as a list, so key order is part of the expectation.
            assertEquals(listOf("cfView", "country", "gr", "lng", "ref", "userId", "whence"), best.keys.toList())
        }
    }

    @Test
    fun relatedGamesQueryRules() = runBlocking {
        val repository = module.relatedGamesRepository
        // Called with zeros in two positions: country 7 is sent, while neither `subSport` nor
        // `userId` appears.
        repository.getRelatedLiveGames(7, 0, 40, 0, 105, 967, authorized = true)
        assertEquals(7, backend.lastQueries.last()["country"])
        assertFalse(backend.lastQueries.last().containsKey("subSport") || backend.lastQueries.last().containsKey("userId"))
        // Blocking game 966 for country 7 removes it from the best games, leaving 961, 967 and
        // 968. An unauthenticated call sends no `userId` even though one is passed.
        backend.blockedInCountry[7] = setOf(966L)
        assertEquals(listOf(961L, 967L, 968L), repository.getBestLiveGames(152, 7, isAuth = false, userId = 5).map { it.gameId })
        assertFalse(backend.lastQueries.last().containsKey("userId"))
    }

    @Test
    fun headerTimersCountFromTheGameStart() {
        // A live game's header counts up from its start, about 3600 s. An upcoming one counts
        // down, about 10800 s. Each range allows 30 s for time spent during setup.
        open(961) { _, _ -> assertTrue(composeText("Game time").removeSuffix(" s").substringAfterLast(' ').toLong() in 3600..3630) }
        open(962) { _, _ -> assertTrue(composeText("Starts in").removeSuffix(" s").substringAfterLast(' ').toLong() in 10770..10800) }
    }

    @Test
    fun findLiveCountsDownThenLooksForLiveGamesAgain() = open(969) { _, screen ->
        compose.onNodeWithText("Looking for live games: 5 s").assertExists()
        val queries = backend.lastQueries.size
        // Advances the Compose clock only: 5 s minus 2 s shows 3 s.
        compose.mainClock.advanceTimeBy(2_000)
        compose.onNodeWithText("Looking for live games: 3 s").assertExists()
        compose.mainClock.advanceTimeBy(3_000)
        // Once the countdown runs out, two more backend queries are made, and the state records
        // its second refresh.
        await { backend.lastQueries.size == queries + 2 }
        assertEquals(2, screen.viewModel.state.value.refreshes)
    }

    @Test
    fun statusBarInsetPadsTheHeader() = open(961) { activity, screen ->
        compose.waitForIdle()
        // Insets are in pixels; at density 2, 48 px becomes 24.dp on `statusBarInset`.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 48, 0, 0)).build()
        ViewCompat.dispatchApplyWindowInsets(activity.window.decorView, insets)
        assertEquals((48 / activity.resources.displayMetrics.density).dp, screen.statusBarInset.value)
    }

    @Test
    fun screenShowsAfterPreloadingImagesAndFont() {
        open(961) { _, screen ->
            val state = screen.viewModel.state.value
            assertEquals(Flag.SUCCESS, state.images)
            // The typeface is exposed as a readable source, and its content identifies the served
            // font.
            assertEquals("font:3", state.typeface!!.readText())
            assertTrue((screen.title.parent as View).isShown)
            assertEquals("Team Spirit vs Tundra", screen.title.text)
        }
        // The second game reuses the font already downloaded, so the backend counts one font
        // request across both openings.
        open(966) { _, _ -> }
        assertEquals("a font is downloaded once", 1, backend.fontRequests)
        // With one team image and every font gone, preloading reports image failure and no
        // typeface, yet the title still shows.
        backend.images.remove("https://img.example.org/cyber/team/313.png")
        backend.fonts.clear()
        open(967) { _, screen ->
            val state = screen.viewModel.state.value
            assertEquals(Flag.FAILURE to null, state.images to state.typeface)
            assertTrue((screen.title.parent as View).isShown)
        }
        // With `preloadWithGlide` set, a missing image still ends in `Flag.FAILURE`.
        module.preloadWithGlide = true
        open(968) { _, screen -> assertEquals(Flag.FAILURE, screen.viewModel.state.value.images) }
    }

    @Test
    fun broadcastSwitchesBetweenVideoAndZone() = open(961) { _, screen ->
        val fragments = screen.childFragmentManager
        assertEquals(listOf("Video", "2D/3D zone"), screen.segmentedGroup.texts().map { it.text.toString() })
        // Before play, only the switcher and placeholder show; the container stays hidden until a
        // broadcast is attached.
        assertTrue(screen.segmentedGroup.isShown && screen.videoPlaceholder.isShown && !screen.broadcastContainer.isShown)
        screen.videoPlaceholder.playButton.performClick()
        idle()
        assertTrue(fragments.findFragmentByTag("video_fragment_tag") is GameVideoFragment && screen.broadcastContainer.isShown)
        // The second segment replaces the video fragment with the zone fragment and hides the
        // placeholder.
        screen.segmentedGroup.getChildAt(1).performClick()
        idle()
        assertNull(fragments.findFragmentByTag("video_fragment_tag"))
        assertTrue(fragments.findFragmentByTag("zone_fragment_tag") is GameZoneFragment && !screen.videoPlaceholder.isShown)
    }

    /**
     * After settings and back, the zone fragment is re-attached inside the new screen's container.
     * Switching back then puts the video fragment in the same container.
     */
    @Test
    fun shownBroadcastSurvivesTheSettingsAndBack() = open(961) { activity, screen ->
        screen.videoPlaceholder.playButton.performClick()
        screen.segmentedGroup.getChildAt(1).performClick()
        idle()
        screen.settingsButton.performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val shownAgain = activity.shown() as CyberGameFragment
        assertSame(shownAgain.broadcastContainer, shownAgain.childFragmentManager.findFragmentByTag("zone_fragment_tag")!!.requireView().parent)
        shownAgain.segmentedGroup.getChildAt(0).performClick()
        idle()
        assertSame(shownAgain.broadcastContainer, shownAgain.childFragmentManager.findFragmentByTag("video_fragment_tag")!!.requireView().parent)
    }

    @Test
    fun gameThatFailsToLoadShowsTheError() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                app.component.router.navigateTo(CyberGameScreen(999, 40, 3, 501, true))
                idle()
                val screen = activity.shown() as CyberGameFragment
                await { screen.viewModel.state.value.error }
                // The error must be both present and visible among the screen's texts.
                assertTrue(screen.requireView().texts().any { it.isShown && it.text == activity.getString(R.string.cyber_load_error) })
            }
        }
    }

    @Test
    fun broadcastSwitcherNeedsTwoBroadcasts() {
        // Game 966 shows the placeholder without the switcher; game 968 shows neither the
        // container nor the placeholder.
        open(966) { _, screen -> assertTrue(!screen.segmentedGroup.isShown && screen.videoPlaceholder.isShown) }
        open(968) { _, screen -> assertFalse(screen.broadcastContainer.isShown || screen.videoPlaceholder.isShown) }
    }

    /** On the cyber home, opens the championship [champ], then its game [gameId]. */
    private fun MainActivity.openFromChamp(champ: String, gameId: Long): CyberGameFragment {
        compose.onNodeWithText(champ).performScrollTo().performClick()
        idle()
        // Game tags only exist once the championship's games have loaded, so the click waits for
        // them.
        await { (shown() as CyberChampMainFragment).viewModel.games.value.isNotEmpty() }
        compose.onNodeWithTag("game_$gameId").performClick()
        idle()
        // Uses the same loaded condition as `open`.
        return (shown() as CyberGameFragment).also { screen -> await { screen.viewModel.state.value.let { it.refreshes > 0 || it.error } } }
    }

    @Test
    fun esportsAndVirtualChampGamesOpenTheirGameScreens() = openFromMenu<CyberMainDisciplineFragment>("Esports") { activity, home ->
        await { home.viewModel.champs.value.isNotEmpty() }
        val game = activity.openFromChamp("The International · Dota 2", 961)
        assertFalse(game.viewModel.state.value.error)
        assertEquals("Team Spirit vs Tundra", game.title.text)
        // Two backs go from the game to the championship, then to the home.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed().also { idle() } }
        // The second tab lists virtual championships; their game 965 opens the universal game
        // screen.
        compose.onNodeWithTag("cyber_tab_1").performClick()
        idle()
        compose.onNodeWithText("Card Basketball League · Card basketball").performClick()
        idle()
        await { (activity.shown() as CyberChampMainFragment).viewModel.games.value.isNotEmpty() }
        compose.onNodeWithTag("game_965").performClick()
        idle()
        assertTrue(activity.shown() is CyberUniversalGameFragment)
        compose.onNodeWithText("Player 1 - Bot 2").assertExists()
    }

    @Test
    fun championshipScreenSettlesBackFromItsGameAndWithoutGames() = openFromMenu<CyberMainDisciplineFragment>("Esports") { activity, home ->
        await { home.viewModel.champs.value.isNotEmpty() }
        activity.openFromChamp("The International · Dota 2", 961)
        activity.onBackPressedDispatcher.onBackPressed().also { idle() }
        compose.waitForIdle()
        assertTrue(activity.shown() is CyberChampMainFragment)
        // Championship 96 has no games, so its list settles empty instead of waiting forever.
        app.component.router.navigateTo(CyberChampMainScreen(96, 5, 0)).also { idle() }
        compose.waitForIdle()
        assertTrue((activity.shown() as CyberChampMainFragment).viewModel.games.value.isEmpty())
    }

    @Test
    fun dotaAndLolGamesOfEsportsChampsShowTheirHeroesAndBanPicks() = openFromMenu<CyberMainDisciplineFragment>("Esports") { activity, home ->
        await { home.viewModel.champs.value.isNotEmpty() }
        val dota = activity.openFromChamp("The International · Dota 2", 961)
        await { dota.heroes.texts().isNotEmpty() }
        // The latest query with a `champId` carries sub-sport 3 for this discipline.
        assertEquals(3L, backend.lastQueries.last { "champId" in it }["subSport"])
        // Returns to the home before opening the second championship.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed().also { idle() } }
        val lol = activity.openFromChamp("LoL Champions · League of Legends", 967)
        await { lol.viewModel.lolStatistic.value != null }
        compose.onNodeWithText("Bans and picks: 6").assertExists()
    }
}
