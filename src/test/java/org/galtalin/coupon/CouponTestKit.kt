/*
 * Test helpers for the coupon tests, built on SectionTestKit's app component. bet and delegate
 * fill the coupon the way a game card would. openCoupon then launches MainActivity and passes the
 * coupon fragment to its block, and the tap and enter extensions act on that fragment's views. The
 * tests click bets through delegate before calling openCoupon, so the coupon already holds them
 * when its screen appears.
 */
package org.galtalin.coupon

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.test.core.app.ActivityScenario
import betcontent.BetModel
import betcontent.SingleBetContent
import entrypoint.EntryPointType
import gamecard.BetItemModel
import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.coupon.impl.presentation.CouponFragment
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.main_menu.SectionTestKit.shown
import resources.R

/** Puts bets in the coupon through a card's clicks and opens the coupon in the History tab. */
object CouponTestKit {
    val module get() = SectionTestKit.app.component.bettingModule
    /**
     * The ids 101 and 102 are the ones the tests pass to bet, so each bet has a matching game in
     * couponEntries.
     */
    val games = listOf(GameZip(101L, 0, "Main bets", "Arsenal - Chelsea", "Premier League", 1), GameZip(102L, 0, "Main bets", "Nadal - Federer", "ATP", 4))

    /**
     * The same gameId goes into both the card item and its BetModel, and the bet's name is built
     * from betId; for example, bet(101L, 1L, 1.85) is named W1.
     */
    fun bet(gameId: Long, betId: Long, coef: Double) = BetItemModel(gameId, 7L, 0, 1L, SingleBetContent(BetModel(gameId, "W$betId", betId, coef, 0.0)))

    fun delegate() = module.gameCardDelegate(SectionTestKit.app.component.appScope, EntryPointType.TOP).apply { couponEntries = games }

    /**
     * use closes the scenario when the block returns, and the trailing idle drains the work that
     * closing leaves queued.
     */
    fun openCoupon(block: (MainActivity, CouponFragment) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        SectionTestKit.idle()
        scenario.onActivity { activity ->
            SectionTestKit.waitFor { activity.shown() is MainFragment }
            val main = activity.shown() as MainFragment
            // The History item is found by its tag inside the nav bar, and clicking it puts
            // CouponFragment into main_content.
            main.requireView().findViewById<LinearLayout>(R.id.nav_bar).findViewWithTag<View>(NavBarScreenTypes.History.tag).performClick()
            SectionTestKit.idle()
            block(activity, main.childFragmentManager.findFragmentById(R.id.main_content) as CouponFragment)
        }
        // Makes the use lambda return Unit, whatever onActivity returns.
        Unit
    }.also { SectionTestKit.idle() }

    /**
     * There is no idle here; only a following tap drains the main looper.
     */
    fun CouponFragment.enter(id: Int, value: String) = requireView().findViewById<EditText>(id).setText(value)

    fun CouponFragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        SectionTestKit.idle()
    }
}
