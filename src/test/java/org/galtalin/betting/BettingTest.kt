/*
 * Exercises the betting features end to end under Robolectric, with SectionTestKit handling app
 * setup, sign-in, screen opening and main-looper idling, and CouponTestKit providing the card
 * delegate, the coupon screen and the fake backends. Most tests fire a delegate click, read the
 * first value of its events flow through `after`, and then compare that event and the fakes'
 * state. The `animate` helper runs the coefficient animation in virtual time, with a frame clock
 * that ticks every 16 ms, and samples the nine animatables and the first colour at one point and
 * at the end.
 */
package org.galtalin.betting

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ActivityScenario
import cardevents.BetAlreadyInEditCouponEvent
import cardevents.ChangeCouponTypeEvent
import cardevents.CouponResultEvent
import cardevents.EditCouponBlockedEvent
import cardevents.EventAddedToEditCouponEvent
import cardevents.FavoriteChangedEvent
import cardevents.FavoritesLimitEvent
import cardevents.MakeBetEvent
import cardevents.ReplaceSubGameEvent
import couponresult.AddedToCouponResult
import couponresult.GameInCouponResult
import couponresult.ReplacedInCouponResult
import editcoupon.EditCouponBlocked
import editcoupon.UnsupportedCouponType
import gamecard.FavoriteClickModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.common.CoefficientChangeState
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.AnimatedCoefficientTypeParams
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.ChangeCoefficientAnimationParams
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.StartPositionCoefficientAnimationType
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.StartPositionCoefficientAnimationParams
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.UnlockCoefficientAnimation
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.launchCoefficientStateChangeAnimation
import org.galtalin.betting.core.make_bet.presentation.bet_sum.BetSumSettingsFragment
import org.galtalin.betting.core.zip.domain.model.CouponTypeModel
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.coupon.CouponTestKit
import org.galtalin.coupon.CouponTestKit.bet
import org.galtalin.coupon.CouponTestKit.enter
import org.galtalin.coupon.CouponTestKit.tap
import org.galtalin.coupon.api.presentation.ClickType
import org.galtalin.main_menu.SectionTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class BettingTest {
    /**
     * Getters rather than stored values, so each read fetches the kit's current component and
     * module instead of keeping whatever existed when the test instance was built.
     */
    private val component get() = SectionTestKit.app.component
    private val module get() = CouponTestKit.module
    private val delegate by lazy { CouponTestKit.delegate() }

    @Before
    fun init() = SectionTestKit.init()

    /**
     * Runs the action, idles the main looper so posted work completes, then blocks for the flow's
     * first value. Collection starts only after the action, so the emitted value must still be
     * held by the flow at that point; otherwise the 1 000 ms timeout fails the test instead of
     * hanging it.
     */
    private fun <T> Flow<T>.after(action: () -> Unit = {}): T {
        action()
        SectionTestKit.idle()
        return runBlocking { withTimeout(1_000) { first() } }
    }

    /**
     * Reads a TextView's current text as a plain String so it can be compared with assertEquals.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun startStoresTheDictionariesAndThenReadsEventsFromTheDevice() {
        // Launching and closing the main activity runs the app start, which stores the sport
        // dictionaries checked below.
        ActivityScenario.launch(MainActivity::class.java).close()
        SectionTestKit.idle()
        // Reads column 0 of each periodsIds row as its raw JSON string and compares only the first
        // two rows; the `null` in the second row is stored as a JSON null.
        assertEquals(listOf("""["1st half","2nd half"]""", """["Set 1","Set 2",null]"""), module.dictionariesDb.all("sports", "periodsIds") { it.getString(0) }.take(2))
        // The backend's event lists are emptied here, so the repository loads that follow can only
        // return what the start already saved locally.
        component.startBackend.events.clear()
        component.startBackend.eventGroups.clear()
        runBlocking {
            assertEquals(listOf("Win 1", "Draw", "Win 2"), component.appStartModule.dictionaryRepository.loadEvents().map { it.name })
            assertEquals(listOf(1L, 17L), component.appStartModule.dictionaryRepository.loadEventGroups().map { it.id })
        }
    }

    @Test
    fun makeBetAutoBetAndAdvanceFromTheCouponLowerTheBalance() {
        SectionTestKit.signIn()
        delegate.onBetClick(bet(101L, 1L, 1.7))
        CouponTestKit.openCoupon { _, coupon ->
            val message = { coupon.requireView().text(R.id.coupon_message) }
            // Tapping advance only shows how much advance is available; no bet is placed by this
            // tap.
            coupon.tap(R.id.coupon_advance)
            assertEquals("Advance available: 25.00", message())
            coupon.enter(R.id.coupon_sum, "500")
            // With a stale coefficient of 1.7, the first make-bet tap does not submit the bet.
            // Instead the item's coefficient moves to 1.85, oldCoef keeps 1.7, and the state
            // becomes HIGHER.
            coupon.tap(R.id.coupon_make_bet)
            val item = coupon.viewModel.items.value.single()
            assertEquals(listOf(CoefficientChangeState.HIGHER, 1.7, 1.85), listOf(item.state, item.oldCoef, item.entry.bet.coef))
            // The second tap submits the 500 stake and is refused for insufficient funds. No bet
            // is recorded, as the final list of two bets shows.
            coupon.tap(R.id.coupon_make_bet)
            assertEquals("Bet not accepted: Insufficient funds", message())
            coupon.enter(R.id.coupon_sum, "20")
            // A stake of 20 is accepted as bet 1, and the accepted item is removed from the
            // coupon.
            coupon.tap(R.id.coupon_make_bet)
            assertEquals("Bet 1 accepted", message())
            assertTrue(coupon.viewModel.items.value.isEmpty())
            delegate.onBetClick(bet(102L, 3L, 2.6))
            SectionTestKit.idle()
            // An auto-bet coefficient of 3.1 is entered before tapping auto bet; it is stored on
            // the second bet as autoBetCoef.
            coupon.enter(R.id.coupon_auto_coef, "3.1")
            coupon.tap(R.id.coupon_auto_bet)
        }
        // The ordinary bet keeps autoBetCoef 0.0, and only the auto bet carries 3.1; both have a
        // sum of 20.
        assertEquals(listOf(20.0 to 0.0, 20.0 to 3.1), module.betBackend.bets.map { it.sum to it.autoBetCoef })
        // Compared with a 1e-9 tolerance because the balance is a Double; 80.5 is the first
        // account of user 1001 after the accepted bets.
        assertEquals(80.5, component.balanceBackend.accounts.getValue(1001L)[0].money, 1e-9)
    }

    @Test
    fun defaultBetSumReplacesTheSlotAndTogglesTheSwitch() {
        SectionTestKit.openFromMenu<BetSumSettingsFragment>("Default bet sums") { _, screen ->
            val view = screen.requireView()
            // Saves slot 1 twice, first with 5 and then with 7. The second save replaces the
            // first, so the list afterwards holds one entry, "1: 7.0".
            listOf("5", "7").forEach { sum ->
                view.findViewById<EditText>(R.id.bet_sum_slot).setText("1")
                view.findViewById<EditText>(R.id.bet_sum_value).setText(sum)
                view.findViewById<View>(R.id.bet_sum_save).performClick()
                SectionTestKit.idle()
            }
            // Clicking the checkbox turns the default-sum switch on; the stored flag is checked as
            // true below.
            view.findViewById<CheckBox>(R.id.bet_sum_enabled).performClick()
            SectionTestKit.idle()
            assertEquals("1: 7.0", view.text(R.id.bet_sum_list))
        }
        val prefs = module.defaultBetSumRepository.localDataSource.preferences
        // The slot list is persisted as JSON under its own preference key. Only one object, with
        // sum 7.0, remains after the replacement.
        assertEquals("""[{"sum":7.0,"id":1}]""", prefs.getString("USER_DEFAULT_BET_SUM_PREF_KEY", ""))
        assertTrue(prefs.sharedPreferences().getBoolean("HAS_DEFAULT_BET_SUM_ENABLED_PREF_KEY", false))
    }

    /** The animatables (arrow, old alpha, cur alpha, cur x, arrow x, old scale, old x, icon, icon x) and colour at [sampleAt] ms and at the end. */
    private fun animate(type: StartPositionCoefficientAnimationType, prev: CoefficientChangeState, sampleAt: Long = 0): List<Pair<List<Float>, Color>> {
        // Collects two samples: one taken after advancing sampleAt ms of virtual time, and one
        // taken after the animation job has finished.
        val samples = mutableListOf<Pair<List<Float>, Color>>()
        runTest {
            // Custom frame clock: each frame first waits 16 ms, which under runTest only advances
            // virtual time, so the whole animation runs without real waiting.
            val clock = object : MonotonicFrameClock {
                override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
                    delay(16)
                    // Frame time in nanoseconds comes from the virtual clock in milliseconds; at
                    // 32 ms of virtual time, for example, the frame gets 32 000 000 ns.
                    return onFrame(testScheduler.currentTime * 1_000_000)
                }
            }
            // Nine float animatables indexed as listed in the doc comment above; all start at 0
            // except index 2, the current alpha, which starts at 1.
            val floats = List(9) { Animatable(if (it == 2) 1f else 0f) }
            // Two colour animatables starting at black; only colors[0] is sampled.
            val colors = List(2) { Animatable(Color.Black, Color.VectorConverter(Color.Black.colorSpace)) }
            // Uses green as the highlight colour and black as the normal colour, which is why the
            // samples switch between Color.Green and Color.Black.
            val params = AnimatedCoefficientTypeParams(Color.Green, Color.Black, Color.Green, 18.sp, TextStyle(fontSize = 12.sp))
            // The clock is put in the coroutine context so the animation's frame requests go to
            // it.
            val job = launch(clock) {
                launchCoefficientStateChangeAnimation(
                    type, params, Color.Green, floats[0], floats[1], floats[2], colors[0], colors[1], floats[3], floats[4], floats[5], floats[6], prev, floats[7], floats[8],
                )
            }
            // With the default sampleAt of 0, the launched job has not run yet, so the first
            // sample holds the starting values.
            advanceTimeBy(sampleAt)
            samples += floats.map { it.value } to colors[0].value
            // join lets the test scheduler run all remaining frames until the animation completes,
            // so the second sample holds the end state.
            job.join()
            samples += floats.map { it.value } to colors[0].value
        }
        // Idles the main looper after runTest has returned, so any work the animation posted there
        // is flushed before returning.
        SectionTestKit.idle()
        return samples
    }

    @Test
    fun coefficientChangeHighlightsThenSwitchesOffAfterTheHold() {
        // At 1 000 ms the change animation is still in its hold phase; it has fully switched off
        // only when the job ends.
        val (mid, end) = animate(ChangeCoefficientAnimationParams(40f, 0f, 0f), CoefficientChangeState.NONE, sampleAt = 1_000)
        // Mid-animation values: arrow 1, old alpha 1, old scale 1.5, and a green colour.
        assertEquals(listOf(1f, 1f, 1.5f) to Color.Green, listOf(mid.first[0], mid.first[1], mid.first[5]) to mid.second)
        // End state: arrow, old alpha and current x are back at 0, and the colour has returned to
        // black.
        assertEquals(listOf(0f, 0f, 0f) to Color.Black, listOf(end.first[0], end.first[1], end.first[3]) to end.second)
    }

    @Test
    fun blockShowsTheLockOnceAndUnlockHidesIt() {
        // Starting from NONE, blocking ends with the lock icon (index 7) at 1, the current x
        // (index 3) moved to 24, and a green colour.
        val blocked = animate(StartPositionCoefficientAnimationParams(24f), CoefficientChangeState.NONE).last()
        assertEquals(listOf(1f, 24f) to Color.Green, listOf(blocked.first[7], blocked.first[3]) to blocked.second)
        // Starting from CHANGED_BLOCKED, the same block animation leaves the icon at 0, so the
        // lock appears only once.
        assertEquals(0f, animate(StartPositionCoefficientAnimationParams(24f), CoefficientChangeState.CHANGED_BLOCKED).last().first[7])
        // Unlocking from BLOCKED returns the icon and current x to 0 and the colour to black.
        val unlocked = animate(UnlockCoefficientAnimation, CoefficientChangeState.BLOCKED).last()
        assertEquals(listOf(0f, 0f) to Color.Black, listOf(unlocked.first[7], unlocked.first[3]) to unlocked.second)
    }

    @Test
    fun betClickOnACardAddsToTheCouponOrOpensTheBetDialog() {
        // With the default remote config, a simple tap adds the bet straight to the coupon.
        assertEquals(CouponResultEvent(AddedToCouponResult, ClickType.SimpleTap), delegate.eventsFlow.after { delegate.onBetClick(bet(101L, 1L, 1.85)) })
        CouponTestKit.openCoupon { _, coupon -> assertEquals(listOf("Arsenal - Chelsea"), coupon.viewModel.items.value.map { it.entry.game.title }) }
        // With autoAddEventsToCoupon off, the tap opens the bet dialog through MakeBetEvent
        // instead, and the coefficient 1.5 is shown as "1.50".
        component.remoteConfigRepository.currentConfig.value = mapOf("autoAddEventsToCoupon" to false)
        val event = delegate.eventsFlow.after { delegate.onBetClick(bet(102L, 1L, 1.5)) } as MakeBetEvent
        assertEquals("Nadal - Federer" to "1.50", event.game.title to event.betInfo.coefView)
    }

    @Test
    fun aBetOnAnEventOffTheLineIsRefused() {
        SectionTestKit.signIn()
        // Game 999 is the one the bet backend rejects as not on the line.
        delegate.onBetClick(bet(999L, 1L, 2.1))
        CouponTestKit.openCoupon { _, coupon ->
            coupon.enter(R.id.coupon_sum, "20")
            coupon.tap(R.id.coupon_make_bet)
            assertEquals("Bet not accepted: Event not on the line", coupon.requireView().text(R.id.coupon_message))
        }
        // The refused bet leaves the backend's bet list empty.
        assertTrue(module.betBackend.bets.isEmpty())
    }

    @Test
    fun betClickWithAnActiveEditCouponFollowsItsState() {
        val edit = module.editCouponRepository
        // With an edit coupon active, clicks follow the edit coupon's state instead of the normal
        // coupon.
        edit.active.value = true
        fun click(gameId: Long, betId: Long) = delegate.eventsFlow.after { delegate.onBetClick(bet(gameId, betId, 1.85)) }
        // First click on game 101 adds it to the edit coupon; the false flag is the resetToExpress
        // value reported in the event.
        assertEquals(EventAddedToEditCouponEvent(false), click(101L, 1L))
        // Clicking the same game and bet again is reported as already in the edit coupon.
        assertEquals(BetAlreadyInEditCouponEvent, click(101L, 1L))
        // A different bet, 3, on the same game asks to replace the sub-game.
        assertTrue(click(101L, 3L) is ReplaceSubGameEvent)
        edit.state.value = EditCouponBlocked
        assertEquals(EditCouponBlockedEvent, click(102L, 1L))
        // An unsupported SYSTEM coupon type asks to change the coupon type, showing the text
        // "System" with type id 3.
        edit.state.value = UnsupportedCouponType(CouponTypeModel.SYSTEM)
        val change = click(102L, 1L) as ChangeCouponTypeEvent
        assertEquals("System" to 3, change.text to change.couponTypeId)
        // Each click is also logged to analytics as "bet_click", keyed by the game, here
        // "game_102".
        assertTrue(component.analytics.events.any { it.event == "bet_click" && it.key == "game_102" })
    }

    @Test
    fun longTapAddsAndReportsTheLongTap() {
        // A long tap adds the bet and is reported with ClickType.LongTap; the delegate also
        // remembers game 101 as restoredCouponEvent.
        assertEquals(CouponResultEvent(AddedToCouponResult, ClickType.LongTap), delegate.eventsFlow.after { delegate.onBetLongClick(bet(101L, 1L, 1.85)) })
        assertEquals(101L, delegate.restoredCouponEvent?.id)
        // A second long tap on a different bet of a game already in the coupon reports
        // GameInCouponResult and does not replace the bet.
        assertEquals(CouponResultEvent(GameInCouponResult, ClickType.LongTap), delegate.eventsFlow.after { delegate.onBetLongClick(bet(101L, 3L, 4.2)) })
    }

    @Test
    fun confirmedReplaceSwapsTheCouponBet() {
        delegate.eventsFlow.after { delegate.onBetClick(bet(101L, 1L, 1.85)) }
        val entry = module.couponRepository.entries.value.single()
        // Replaces the entry's bet with a copy that has bet id 3 and coefficient 4.2, keeping the
        // same game.
        val result = delegate.eventsFlow.after { delegate.onReplaceCouponEvent(entry.game, entry.bet.copy(betId = 3L, coef = 4.2)) }
        // The confirmed replace is reported as a long tap.
        assertEquals(CouponResultEvent(ReplacedInCouponResult, ClickType.LongTap), result)
        // Only the new bet id remains for the game after the replace.
        assertEquals(listOf(3L), module.couponRepository.entries.value.map { it.bet.betId })
    }

    @Test
    fun confirmedEditCouponAddSendsResetToExpress() {
        module.editCouponRepository.active.value = true
        module.editCouponRepository.state.value = UnsupportedCouponType(CouponTypeModel.SYSTEM)
        // With the coupon type unsupported, the first click only asks to change the type; nothing
        // is added yet.
        val change = delegate.eventsFlow.after { delegate.onBetClick(bet(101L, 1L, 1.85)) } as ChangeCouponTypeEvent
        // The follow-up call adds the bet with resetToExpress = true, and that flag is echoed in
        // the event.
        assertEquals(EventAddedToEditCouponEvent(true), delegate.eventsFlow.after { delegate.onAddEventToEditCoupon(change.game, change.betInfo, resetToExpress = true) })
        assertEquals(listOf(101L), module.editCouponRepository.events.value.map { it.first.gameId })
    }

    @Test
    fun favouriteStarTogglesAndStopsAtTheLimit() {
        val favorites = component.backend.remoteFavorites
        // The first star click on game 101 inserts it; the event and the backend's remote
        // favourites both show the insert.
        val added = delegate.eventsFlow.after { delegate.onFavoriteClick(FavoriteClickModel(101L, 1L, false, false, false, 101L, 0)) }
        assertEquals(FavoriteChangedEvent(101L, 0, isLive = false, isInsert = true) to true, added to (101L in favorites.value))
        // Fills the remote favourites with ten ids, 1 through 10, so the next insert hits the
        // limit.
        favorites.value = (1L..10L).toSet()
        // At the limit, FavoritesLimitEvent goes to actionsFlow, not eventsFlow.
        assertEquals(FavoritesLimitEvent, delegate.actionsFlow.after { delegate.onFavoriteClick(FavoriteClickModel(102L, 1L, true, false, false, 102L, 0)) })
        // After the refusal, eventsFlow still emits a change event for game 102, with isInsert
        // false and isLive true. The `after()` call with no action only reads that event.
        assertEquals(FavoriteChangedEvent(102L, 0, isLive = true, isInsert = false), delegate.eventsFlow.after())
    }
}
