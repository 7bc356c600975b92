/*
 * Drives the coupon end to end under Robolectric. Each test adds two bets through a game card
 * delegate and opens the coupon from the History tab. It then switches the coupon from Express,
 * enters a stake and submits. Finally it checks the screen's message and the bets stored by the
 * betting backend. Every test signs in first, and SectionTestKit.init runs before each one.
 */
package org.galtalin.coupon

import android.widget.TextView
import org.galtalin.coupon.CouponTestKit.bet
import org.galtalin.coupon.CouponTestKit.enter
import org.galtalin.coupon.CouponTestKit.tap
import org.galtalin.main_menu.SectionTestKit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class CouponTest {
    /**
     * A getter, so each read goes to the current module's bet backend rather than to one captured
     * when the test object was built.
     */
    private val bets get() = CouponTestKit.module.betBackend.bets

    @Before
    fun init() = SectionTestKit.init()

    @Test
    fun severalSinglesArePlacedInOneRequest() {
        SectionTestKit.signIn()
        val delegate = CouponTestKit.delegate()
        delegate.onBetClick(bet(101L, 1L, 1.85))
        delegate.onBetClick(bet(102L, 3L, 2.6))
        CouponTestKit.openCoupon { _, coupon ->
            assertEquals("Express", coupon.requireView().findViewById<TextView>(R.id.coupon_type).text)
            // Tapping the type once moves the coupon off Express, and the result message below
            // then counts singles.
            coupon.tap(R.id.coupon_type)
            coupon.enter(R.id.coupon_sum, "15")
            coupon.tap(R.id.coupon_make_bet)
            assertEquals("Singles accepted: 2/2", coupon.requireView().findViewById<TextView>(R.id.coupon_message).text)
        }
        // Two singles mean two stored bets with one event each, in the order the cards were
        // clicked, each stored with coupon type 1.
        assertEquals(listOf(listOf(101L), listOf(102L)), bets.map { bet -> bet.events.map { it.gameId } })
        assertEquals(listOf(1, 1), bets.map { it.couponType })
        assertEquals(90.5, SectionTestKit.app.component.balanceBackend.accounts.getValue(1001L)[0].money, 1e-9)
    }

    @Test
    fun aRefusedSingleLeavesTheOthersPlaced() {
        SectionTestKit.signIn()
        val delegate = CouponTestKit.delegate()
        delegate.onBetClick(bet(101L, 1L, 1.85))
        delegate.onBetClick(bet(102L, 3L, 2.6))
        CouponTestKit.openCoupon { _, coupon ->
            coupon.tap(R.id.coupon_type)
            // With a stake of 70, one of the two singles is refused while the other still goes
            // through, so exactly one bet is stored.
            coupon.enter(R.id.coupon_sum, "70")
            coupon.tap(R.id.coupon_make_bet)
            assertEquals("Singles accepted: 1/2", coupon.requireView().findViewById<TextView>(R.id.coupon_message).text)
        }
        assertEquals(1, bets.size)
    }
}
