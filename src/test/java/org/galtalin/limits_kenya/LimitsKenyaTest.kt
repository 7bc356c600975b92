/*
 * Walks the regional limits pagers that mix Compose tabs with fragment screens. Fragment
 * navigation goes through the kit's tap. Compose nodes go through tapNode, which waits for the
 * node to exist before clicking it. Each region is checked in turn: a swipe moves the pager, a tab
 * tap returns to the first page, and its "Open" button shows the expected fragment. Two back
 * presses then return to LimitsFragment before the next region starts.
 */
package org.galtalin.limits_kenya

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.galtalin.limits_africa.impl.presentation.self_exclude_reason.LimitSelfExcludeReasonFragment
import org.galtalin.limits_ee.impl.presentation.choose_loss_limit.ChooseLossLimitEeFragment
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.responsible_game.LimitsTestKit.open
import org.galtalin.responsible_game.LimitsTestKit.tap
import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.DepositLimitsFragment
import org.galtalin.responsible_game.impl.presentation.limits.limits.LimitsFragment
import org.galtalin.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LimitsKenyaTest {
    /**
     * The rule is empty because the kit starts the activity itself; the rule only gives access to
     * the Compose nodes already on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Compose content appears asynchronously, and onNodeWithText fails when no node matches, so
     * the wait runs before the click.
     */
    private fun tapNode(text: String) {
        waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun eachRegionsPagerFollowsSwipesAndTabs() = open {
        // Each triple holds the region button prefix, the title of that pager's first tab, and the
        // fragment class its "Open" button must show.
        listOf(
            Triple("EE", "Loss limit", ChooseLossLimitEeFragment::class), Triple("Africa", "Self-exclusion", LimitSelfExcludeReasonFragment::class),
            Triple("NE", "Deposit limits", DepositLimitsFragment::class), Triple("Kenya", "Deposit limits", DepositLimitsFragment::class),
        ).forEach { (region, first, screen) ->
            tap("$region limits")
            waitFor { compose.onAllNodesWithText("Open $first").fetchSemanticsNodes().isNotEmpty() }
            // Swiping left on the first page's button moves the pager away, so the following tab
            // tap really has to bring the page back.
            compose.onNodeWithText("Open $first").performTouchInput { swipeLeft() }
            tapNode(first)
            tapNode("Open $first")
            waitFor { screen.isInstance(shown()) }
            // The two presses are expected to pop the opened screen and then the region pager,
            // leaving LimitsFragment shown for the next region.
            repeat(2) { onBackPressedDispatcher.onBackPressed() }
            waitFor { shown() is LimitsFragment }
        }
    }

    @Test
    fun aTabTwoPagesAwayIsReached() = open {
        tap("NE limits")
        tapNode("Reality check")
        // The pager must finish its two-page scroll before the "Open Reality check" node is
        // composed and can be found.
        compose.waitForIdle()
        tapNode("Open Reality check")
        waitFor { shown() is RealityLimitLockFragment }
    }
}
