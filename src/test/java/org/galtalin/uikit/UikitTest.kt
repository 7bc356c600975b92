/*
 * Robolectric tests for uikit components, composed inside MainActivity, which the compose rule
 * launches before each test. The show helper replaces the activity's content view with a
 * ComposeView that holds the composable under test. Each test then drives that composable through
 * mutable state, node finders, touch input or the main clock. The chips helper builds thirty chips
 * with one active, and progress reads the current value of a tagged progress node. Animations that
 * run outside composition get their frames from the Frames clock under runBlocking, so no real
 * frame timing is involved.
 */
package org.galtalin.uikit

import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat
import chipmodels.ChipUiModel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.uikit.components.lottie.LottieView
import org.galtalin.uikit.components.segmented_control.DsSegmentedGroup
import org.galtalin.uikit.compose.components.bottom_sheet.applyStatusBarAppearance
import org.galtalin.uikit.compose.components.chips.DsChips
import org.galtalin.uikit.compose.components.chips.models.base.DsChipState
import org.galtalin.uikit.compose.components.chips.models.base.DsChipsSelectionMode
import org.galtalin.uikit.compose.components.feed_header.styled_components.large_header_medium_tabs.DsFeedHeaderLargeHeaderMediumTabs
import org.galtalin.uikit.compose.components.feed_header.styled_components.no_header_large_tab.DsFeedHeaderNoHeaderLargeTabs
import org.galtalin.uikit.compose.components.list_checkbox.animateContentAlpha
import org.galtalin.uikit.compose.components.list_checkbox.animateIconScalePulse
import org.galtalin.uikit.compose.components.lottie.DsLottieEmpty
import org.galtalin.uikit.compose.components.picker.main.PickerWheel
import org.galtalin.uikit.compose.components.picker.main.PickerWheelController
import org.galtalin.uikit.compose.components.searchfield.DsSearchField
import org.galtalin.uikit.compose.components.segmented_progress_bar.SegmentState
import org.galtalin.uikit.compose.components.segmented_progress_bar.SegmentedProgressBar
import org.galtalin.uikit.compose.components.segmented_progress_bar.SegmentedProgressBarUiModel
import org.galtalin.uikit.compose.utils.DeviceType
import org.galtalin.uikit.compose.utils.saveTopPx
import org.galtalin.uikit.utils.countDownFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import segments.SegmentItem
import texts.PlainText

@RunWith(RobolectricTestRunner::class)
class UikitTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Chips have ids and labels 0 to 29; only the chip at the checked index is ACTIVE.
     */
    private fun chips(checked: Int) = (0 until 30).map {
        ChipUiModel(it.toLong(), PlainText("chip $it"), false, if (it == checked) DsChipState.ACTIVE else DsChipState.INACTIVE)
    }

    /**
     * setContentView has to run on the UI thread, and swapping the whole content view leaves only
     * this composable on screen.
     */
    private fun show(content: @Composable () -> Unit) = compose.runOnUiThread {
        compose.activity.setContentView(ComposeView(compose.activity).apply { setContent(content) })
    }

    /**
     * fetchSemanticsNode fails unless exactly one node carries the tag, so each segment needs its
     * own tag.
     */
    private fun progress(tag: String) = compose.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current

    @Test
    fun statusBarAppearanceFollowsTheTheme() {
        compose.runOnUiThread {
            val window = compose.activity.window
            // A light theme is expected to switch on light status bar icons and, on API 29 and
            // above, to turn off the enforced status bar contrast.
            applyStatusBarAppearance(window, true)
            assertTrue(WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars)
            // Below API 29 the left side is false, so the assertion passes without reading the
            // window.
            assertFalse(Build.VERSION.SDK_INT >= 29 && window.isStatusBarContrastEnforced)
            applyStatusBarAppearance(window, false)
            assertFalse(WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars)
        }
    }

    @Test
    @Config(qualifiers = "w700dp-h1000dp-xhdpi")
    fun deviceTypeComesFromTheWidthInDp() {
        compose.waitForIdle()
        assertEquals(DeviceType.TABLET_SMALL, compose.activity.deviceType.value)
    }

    @Test
    fun chipsScrollToTheCheckedChipByMode() {
        val checked = mutableStateOf(20)
        val mode = mutableStateOf(DsChipsSelectionMode.SINGLE)
        // The chips read both state values, so changing either one recomposes the row and may
        // trigger scrolling.
        show { DsChips(chips(checked.value), mode.value, onChipClick = {}) }
        compose.onNodeWithText("chip 20").assertIsDisplayed()
        checked.value = 2
        compose.onNodeWithText("chip 2").assertIsDisplayed()
        // In MULTI mode, a newly checked chip far along the row is still scrolled into view.
        mode.value = DsChipsSelectionMode.MULTI
        checked.value = 25
        compose.onNodeWithText("chip 25").assertIsDisplayed()
        // In BUTTON mode the row is not expected to follow the checked chip, so chip 0 stays off
        // screen after the earlier scroll to 25.
        mode.value = DsChipsSelectionMode.BUTTON
        checked.value = 0
        compose.onNodeWithText("chip 0").assertIsNotDisplayed()
    }

    @Test
    fun feedHeaderCollapsesWhenPinnedOrAsked() {
        val collapse = mutableStateOf(false)
        // The first header can collapse on request or by scrolling its list; the second is pinned
        // and has no content. onAllNodesWithTag returns them in that order.
        show {
            Column {
                DsFeedHeaderLargeHeaderMediumTabs("Title", Modifier.height(200.dp), collapse = collapse.value) {
                    LazyColumn(Modifier.testTag("feed")) { items(50) { Text("row $it") } }
                }
                DsFeedHeaderLargeHeaderMediumTabs("Pinned", Modifier.height(200.dp), pinned = true) {}
            }
        }
        // After a short swipe the first header is expected at 96 dp, while the pinned one is
        // already at 0 dp.
        compose.onNodeWithTag("feed").performTouchInput { swipeUp(centerY, centerY - 30f, durationMillis = 1000) }
        compose.onAllNodesWithTag("DsFeedHeader")[0].assertHeightIsEqualTo(96.dp)
        compose.onAllNodesWithTag("DsFeedHeader")[1].assertHeightIsEqualTo(0.dp)
        // An 80 dp swipe is expected to collapse the first header fully.
        compose.onNodeWithTag("feed").performTouchInput { swipeUp(centerY, centerY - 80.dp.toPx(), durationMillis = 1000) }
        compose.onAllNodesWithTag("DsFeedHeader")[0].assertHeightIsEqualTo(0.dp)
        // Swiping back down would let the header expand, but setting collapse to true must keep it
        // at 0 dp.
        compose.onNodeWithTag("feed").performTouchInput { swipeDown(centerY, centerY + 200.dp.toPx(), durationMillis = 1000) }
        collapse.value = true
        compose.onAllNodesWithTag("DsFeedHeader")[0].assertHeightIsEqualTo(0.dp)
    }

    @Test
    fun largeTabsScrollTheSelectedTabIntoView() {
        val selected = mutableStateOf(0)
        // Thirty tabs overflow the row, so tab 25 starts off screen until it is selected.
        show { DsFeedHeaderNoHeaderLargeTabs((0 until 30).map { "tab $it" }, selected.value, { selected.value = it }) }
        compose.onNodeWithText("tab 25").assertIsNotDisplayed()
        selected.value = 25
        compose.onNodeWithText("tab 25").assertIsDisplayed()
    }

    @Test
    fun listCheckboxFadesWhenDisabledAndPulsesOnActiveClick() = runBlocking(Frames) {
        val alpha = Animatable(1f)
        // A disabled item is expected to settle at half alpha.
        animateContentAlpha(alpha, enabled = false)
        assertEquals(0.5f, alpha.value)
        val scale = Animatable(1f)
        var peak = 1f
        // Runs after every frame and records the highest scale seen, so a pulse that has already
        // returned to 1 can still be detected.
        Frames.onFrame = { peak = maxOf(peak, scale.value) }
        // An inactive click must not pulse: the peak stays at 1.
        animateIconScalePulse(active = false, scale, mutableStateOf(true))
        assertEquals(1f, peak)
        // An active click must rise above 1.29 and then settle back at exactly 1.
        animateIconScalePulse(active = true, scale, mutableStateOf(true))
        assertTrue(peak > 1.29f && scale.value == 1f)
    }

    @Test
    fun lottieEmptyShowsItsTextThroughTheBinding() {
        show { DsLottieEmpty("Nothing here") }
        compose.waitForIdle()
        val views = ArrayList<android.view.View>()
        // The text lives in a classic view inside a LottieView rather than in a Compose node, so
        // the view tree is searched instead of the semantics tree.
        compose.activity.window.decorView.findViewsWithText(views, "Nothing here", android.view.View.FIND_VIEWS_WITH_TEXT)
        assertTrue(views.isNotEmpty() && views.first().parent is LottieView)
    }

    @Test
    fun pickerWheelSettlesAndFollowsTheController() {
        val settled = mutableListOf<Int>()
        val controller = PickerWheelController()
        // The list has 10 items and is infinite; every settled index is recorded, starting with
        // the initial item 0.
        show { PickerWheel((0 until 10).map { "item $it" }, { settled += it }, controller = controller, infinite = true) }
        compose.waitForIdle()
        assertEquals(listOf(0), settled)
        // The controller callbacks are nullable, so they are called only once the wheel has
        // composed and the UI is idle.
        compose.runOnIdle { controller.animateToBaseIndex!!(3) }
        compose.waitForIdle()
        assertEquals(listOf(0, 3), settled)
        // Index 505 in the repeating list maps to 505 mod 10 = 5, which is the base index the test
        // expects to be reported.
        compose.runOnIdle { controller.animateToIndex!!(505) }
        compose.waitForIdle()
        assertEquals(listOf(0, 3, 5), settled)
    }

    @Test
    fun searchFieldTakesAndGivesUpFocus() {
        val autoFocus = mutableStateOf(true)
        val focusChanges = mutableListOf<Boolean>()
        // Every focus change is recorded, including the first report made on attach.
        show { DsSearchField("", {}, Modifier.onFocusChanged { focusChanges += it.hasFocus }, autoFocus = autoFocus.value) }
        compose.onNodeWithTag("DsSearchField").assertIsFocused()
        autoFocus.value = false
        compose.waitForIdle()
        // Expected order: not focused on attach, focused by autoFocus, then focus released once
        // autoFocus is turned off.
        assertEquals(listOf(false, true, false), focusChanges.take(3))
    }

    @Test
    fun segmentedProgressBarAnimatesPausesAndFinishes() {
        // With auto advance off, the animation moves only when the test advances the clock.
        compose.mainClock.autoAdvance = false
        // Three segments with segment 1 animating over 1000 ms; the assertions show segment 0 as
        // complete and segment 2 as empty.
        val model = mutableStateOf(SegmentedProgressBarUiModel(3, 1, SegmentState.ANIMATE, 1000))
        var completed = 0
        show { SegmentedProgressBar(model.value, onSegmentComplete = { completed++ }) }
        compose.mainClock.advanceTimeBy(500)
        // Pausing halfway, and then letting another 500 ms pass, must leave segment 1 part-filled
        // and with no completion reported.
        model.value = model.value.copy(segmentState = SegmentState.PAUSE)
        compose.waitForIdle()
        compose.mainClock.advanceTimeBy(500)
        val paused = progress("Segment1")
        assertTrue(paused > 0f && paused < 1f && completed == 0)
        assertEquals(1f to 0f, progress("Segment0") to progress("Segment2"))
        model.value = model.value.copy(segmentState = SegmentState.ANIMATE)
        // Twelve steps of 100 ms make 1200 ms, more than the remainder of the 1000 ms segment.
        // waitForIdle after each step lets the progress recompose, and one completion is reported.
        repeat(12) { compose.mainClock.advanceTimeBy(100); compose.waitForIdle() }
        assertEquals(1f to 1, progress("Segment1") to completed)
    }

    @Test
    fun savedTopOffsetKeepsTheFirstPositiveTop() {
        val top = mutableIntStateOf(0)
        val gap = mutableStateOf(50.dp)
        // The 10 dp box sits below a spacer whose height decides the box's top position.
        show { Column { Spacer(Modifier.height(gap.value)); Spacer(Modifier.size(10.dp).saveTopPx(top)) } }
        compose.waitForIdle()
        val first = top.intValue
        assertTrue(first > 0)
        // Pushing the box down to 80 dp must not change the stored value: only the first positive
        // top is kept.
        gap.value = 80.dp
        compose.waitForIdle()
        assertEquals(first, top.intValue)
    }

    @Test
    fun segmentedGroupSelectsAndReportsTheTappedSegment() {
        compose.runOnUiThread {
            val group = DsSegmentedGroup(compose.activity)
            // Each addSegment call adds a child view, so child indexes follow the order in which
            // segments are added.
            listOf("Video", "Zone").forEach { title -> group.addSegment(SegmentItem().apply { this.title = title }) }
            var reported = -1
            group.setOnSegmentSelectedListener { reported = it }
            // A click on the second child must report index 1 and leave only that child selected.
            group.getChildAt(1).performClick()
            assertTrue(reported == 1 && group.getChildAt(1).isSelected && !group.getChildAt(0).isSelected)
        }
    }

    @Test
    fun countDownFlowEndsInclusive() = runBlocking {
        // The end value is included: 30, 20, 10, 0.
        assertEquals(listOf(30L, 20L, 10L, 0L), countDownFlow(30, 0, 10).toList())
    }

    /**
     * Each frame adds 16,000,000 ns (16 ms) to the clock and passes the new time to the animation.
     * It then calls the test hook, with no real wait. As a single object, its time keeps growing
     * across tests but stays monotonic.
     */
    private object Frames : MonotonicFrameClock {
        private var time = 0L
        var onFrame: () -> Unit = {}
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
            time += 16_000_000
            return onFrame(time).also { this.onFrame() }
        }
    }
}
