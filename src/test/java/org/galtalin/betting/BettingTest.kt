package org.galtalin.betting

import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ActivityScenario
import betdomain.DefaultSumModel
import cardevents.BetAlreadyInEditCouponEvent
import cardevents.CardEvent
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.common.CoefficientChangeState
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.AnimatedCoefficientTypeParams
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.ChangeCoefficientAnimationParams
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.DomainStateToggled
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.StartPositionCoefficientAnimationParams
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.UnlockCoefficientAnimation
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation.launchCoefficientStateChangeAnimation
import org.galtalin.betting.core.zip.domain.model.CouponTypeModel
import org.galtalin.betting.core.make_bet.presentation.bet_sum.BetSumSettingsFragment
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
    private companion object {
        const val ARROW = 0
        const val OLD_ALPHA = 1
        const val CUR_TX = 3
        const val OLD_SCALE = 5
        const val ICON = 7
    }

    private val component get() = SectionTestKit.app.component
    private val module get() = CouponTestKit.module

    @Before
    fun init() = SectionTestKit.init()

    private fun <T> Flow<T>.next(): T = runBlocking { withTimeout(1_000) { first() } }

    private fun sportsColumn(column: String) = module.dictionariesDb.all("sports", column) { it.getString(0) }

    @Test
    fun startStoresTheDictionariesAndThenReadsEventsFromTheDevice() {
        ActivityScenario.launch(MainActivity::class.java).close()
        SectionTestKit.idle()
        assertEquals(listOf("""["1st half","2nd half"]""", """["Set 1","Set 2",null]"""), sportsColumn("periods_ids"))
        assertEquals(listOf("1X2", "Total"), module.dictionariesDb.eventGroupDao.getAll().map { it.name })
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
        val delegate = CouponTestKit.delegate()
        delegate.onBetClick(bet(101L, 1L, 1.85))
        CouponTestKit.openCoupon { _, coupon ->
            coupon.tap(R.id.coupon_advance)
            assertEquals("Advance available: 25.00", coupon.requireView().findViewById<TextView>(R.id.coupon_message).text)
            coupon.enter(R.id.coupon_sum, "20")
            coupon.tap(R.id.coupon_make_bet)
            assertEquals("Bet 1 accepted", coupon.requireView().findViewById<TextView>(R.id.coupon_message).text)
            assertTrue(coupon.viewModel.items.value.isEmpty())
            delegate.onBetClick(bet(102L, 3L, 2.6))
            SectionTestKit.idle()
            coupon.enter(R.id.coupon_auto_coef, "3.1")
            coupon.tap(R.id.coupon_auto_bet)
        }
        assertEquals(listOf(20.0 to 0.0, 20.0 to 3.1), module.betBackend.bets.map { it.sum to it.autoBetCoef })
        assertEquals(80.5, component.balanceBackend.accounts.getValue(1001L)[0].money, 1e-9)
    }

    @Test
    fun betRulesCoefficientChangesAndErrors() {
        SectionTestKit.signIn()
        CouponTestKit.delegate().onBetClick(bet(101L, 1L, 1.7))
        CouponTestKit.openCoupon { _, coupon ->
            coupon.enter(R.id.coupon_sum, "10")
            coupon.tap(R.id.coupon_make_bet)
            val item = coupon.viewModel.items.value.single()
            assertEquals(CoefficientChangeState.HIGHER to 1.7, item.state to item.oldCoef)
            assertEquals(1.85, item.entry.bet.coef, 0.0)
            coupon.enter(R.id.coupon_sum, "500")
            coupon.tap(R.id.coupon_make_bet)
            assertEquals("Bet not accepted: Insufficient funds", coupon.requireView().findViewById<TextView>(R.id.coupon_message).text)
        }
        assertTrue(module.betBackend.bets.isEmpty())
    }

    @Test
    fun defaultBetSumReplacesTheSlotAndTogglesTheSwitch() {
        SectionTestKit.openFromMenu<BetSumSettingsFragment>("Default bet sums") { _, screen ->
            listOf("5", "7").forEach { sum ->
                screen.requireView().findViewById<android.widget.EditText>(R.id.bet_sum_slot).setText("1")
                screen.requireView().findViewById<android.widget.EditText>(R.id.bet_sum_value).setText(sum)
                screen.requireView().findViewById<android.view.View>(R.id.bet_sum_save).performClick()
                SectionTestKit.idle()
            }
            screen.requireView().findViewById<CheckBox>(R.id.bet_sum_enabled).performClick()
            SectionTestKit.idle()
            assertEquals("1: 7.0", screen.requireView().findViewById<TextView>(R.id.bet_sum_list).text)
        }
        val prefs = module.defaultBetSumRepository.localDataSource.preferences
        assertEquals("""[{"sum":7.0,"id":1}]""", prefs.getString("USER_DEFAULT_BET_SUM_PREF_KEY", ""))
        assertTrue(prefs.sharedPreferences().getBoolean("HAS_DEFAULT_BET_SUM_ENABLED_PREF_KEY", false))
        assertEquals(listOf(DefaultSumModel(1, 7.0).sum), module.defaultBetSumRepository.localDataSource.defaultBetSumsState.value.map { it.sum })
    }

    /** The animatables' values ([ARROW], [OLD_ALPHA], [CUR_TX], [OLD_SCALE], [ICON]…) and the current colour at [sampleAt] ms and at the end. */
    private fun animate(type: DomainStateToggled, prev: CoefficientChangeState, sampleAt: Long): List<Pair<List<Float>, Color>> {
        val samples = mutableListOf<Pair<List<Float>, Color>>()
        runTest {
            val clock = object : MonotonicFrameClock {
                override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
                    delay(16)
                    return onFrame(testScheduler.currentTime * 1_000_000)
                }
            }
            val floats = List(9) { Animatable(if (it == 2) 1f else 0f) }
            val color = Animatable(Color.Black, Color.VectorConverter(Color.Black.colorSpace))
            val params = AnimatedCoefficientTypeParams(Color.Green, Color.Black, Color.Green, 18.sp, TextStyle(fontSize = 12.sp))
            val job = launch(clock) {
                launchCoefficientStateChangeAnimation(
                    type, params, Color.Green, floats[ARROW], floats[OLD_ALPHA], floats[2], color,
                    Animatable(Color.Black, Color.VectorConverter(Color.Black.colorSpace)), floats[CUR_TX], floats[4],
                    floats[OLD_SCALE], floats[6], prev, floats[ICON], floats[8],
                )
            }
            advanceTimeBy(sampleAt)
            samples += floats.map { it.value } to color.value
            job.join()
            samples += floats.map { it.value } to color.value
        }
        return samples
    }

    @Test
    fun coefficientChangeHighlightsThenSwitchesOffAfterTheHold() {
        val (mid, end) = animate(ChangeCoefficientAnimationParams(40f, 0f, 0f), CoefficientChangeState.NONE, sampleAt = 1_000)
        assertEquals(listOf(1f, 1f, 1.5f), listOf(mid.first[ARROW], mid.first[OLD_ALPHA], mid.first[OLD_SCALE]))
        assertEquals(Color.Green, mid.second)
        assertEquals(listOf(0f, 0f, 0f), listOf(end.first[ARROW], end.first[OLD_ALPHA], end.first[CUR_TX]))
        assertEquals(Color.Black, end.second)
    }

    @Test
    fun blockShowsTheLockOnceAndUnlockHidesIt() {
        val blocked = animate(StartPositionCoefficientAnimationParams(24f), CoefficientChangeState.NONE, sampleAt = 0).last()
        assertEquals(listOf(1f, 24f), listOf(blocked.first[ICON], blocked.first[CUR_TX]))
        assertEquals(Color.Green, blocked.second)
        assertEquals(0f, animate(StartPositionCoefficientAnimationParams(24f), CoefficientChangeState.CHANGED_BLOCKED, 0).last().first[ICON])
        val unlocked = animate(UnlockCoefficientAnimation, CoefficientChangeState.BLOCKED, sampleAt = 0).last()
        assertEquals(listOf(0f, 0f), listOf(unlocked.first[ICON], unlocked.first[CUR_TX]))
        assertEquals(Color.Black, unlocked.second)
    }

    @Test
    fun betClickOnACardAddsToTheCouponOrOpensTheBetDialog() {
        val delegate = CouponTestKit.delegate()
        delegate.onBetClick(bet(101L, 1L, 1.85))
        SectionTestKit.idle()
        assertEquals(CouponResultEvent(AddedToCouponResult, ClickType.SimpleTap), delegate.eventsFlow.next())
        CouponTestKit.openCoupon { _, coupon -> assertEquals(listOf("Arsenal - Chelsea"), coupon.viewModel.items.value.map { it.entry.game.title }) }
        component.remoteConfigRepository.currentConfig.value = mapOf("autoAddEventsToCoupon" to false)
        delegate.onBetClick(bet(102L, 1L, 1.5))
        SectionTestKit.idle()
        val event = delegate.eventsFlow.next() as MakeBetEvent
        assertEquals("Nadal - Federer" to "1.50", event.game.title to event.betInfo.coefView)
    }

    @Test
    fun betClickWithAnActiveEditCouponFollowsItsState() {
        val delegate = CouponTestKit.delegate()
        val edit = module.editCouponRepository
        edit.active.value = true
        fun click(gameId: Long, betId: Long): CardEvent {
            delegate.onBetClick(bet(gameId, betId, 1.85))
            SectionTestKit.idle()
            return delegate.eventsFlow.next()
        }
        assertEquals(EventAddedToEditCouponEvent(false), click(101L, 1L))
        assertEquals(BetAlreadyInEditCouponEvent, click(101L, 1L))
        assertTrue(click(101L, 3L) is ReplaceSubGameEvent)
        edit.state.value = EditCouponBlocked
        assertEquals(EditCouponBlockedEvent, click(102L, 1L))
        edit.state.value = UnsupportedCouponType(CouponTypeModel.SYSTEM)
        val change = click(102L, 1L) as ChangeCouponTypeEvent
        assertEquals("System" to 3, change.text to change.couponTypeId)
        assertTrue(component.analytics.events.any { it.event == "bet_click" && it.key == "game_102" })
    }

    @Test
    fun longTapAddsAndReportsTheLongTap() {
        val delegate = CouponTestKit.delegate()
        delegate.onBetLongClick(bet(101L, 1L, 1.85))
        SectionTestKit.idle()
        assertEquals(CouponResultEvent(AddedToCouponResult, ClickType.LongTap), delegate.eventsFlow.next())
        assertEquals(101L, delegate.restoredCouponEvent?.id)
        delegate.onBetLongClick(bet(101L, 3L, 4.2))
        SectionTestKit.idle()
        assertEquals(CouponResultEvent(GameInCouponResult, ClickType.LongTap), delegate.eventsFlow.next())
    }

    @Test
    fun confirmedReplaceSwapsTheCouponBet() {
        val delegate = CouponTestKit.delegate()
        delegate.onBetClick(bet(101L, 1L, 1.85))
        SectionTestKit.idle()
        delegate.eventsFlow.next()
        val game = module.couponRepository.entries.value.single().game
        delegate.onReplaceCouponEvent(game, module.couponRepository.entries.value.single().bet.copy(betId = 3L, coef = 4.2))
        SectionTestKit.idle()
        assertEquals(CouponResultEvent(ReplacedInCouponResult, ClickType.LongTap), delegate.eventsFlow.next())
        assertEquals(listOf(3L), module.couponRepository.entries.value.map { it.bet.betId })
    }

    @Test
    fun confirmedEditCouponAddSendsResetToExpress() {
        val delegate = CouponTestKit.delegate()
        module.editCouponRepository.active.value = true
        module.editCouponRepository.state.value = UnsupportedCouponType(CouponTypeModel.SYSTEM)
        delegate.onBetClick(bet(101L, 1L, 1.85))
        SectionTestKit.idle()
        val change = delegate.eventsFlow.next() as ChangeCouponTypeEvent
        delegate.onAddEventToEditCoupon(change.game, change.betInfo, resetToExpress = true)
        SectionTestKit.idle()
        assertEquals(EventAddedToEditCouponEvent(true), delegate.eventsFlow.next())
        assertEquals(listOf(101L), module.editCouponRepository.events.value.map { it.first.gameId })
    }

    @Test
    fun favouriteStarTogglesAndStopsAtTheLimit() {
        val delegate = CouponTestKit.delegate()
        val favorites = component.backend.remoteFavorites
        delegate.onFavoriteClick(FavoriteClickModel(101L, 1L, false, false, false, 101L, 0))
        SectionTestKit.idle()
        assertEquals(FavoriteChangedEvent(101L, 0, isLive = false, isInsert = true), delegate.eventsFlow.next())
        assertTrue(101L in favorites.value)
        favorites.value = (1L..10L).toSet()
        delegate.onFavoriteClick(FavoriteClickModel(102L, 1L, true, false, false, 102L, 0))
        SectionTestKit.idle()
        assertEquals(FavoritesLimitEvent, delegate.actionsFlow.next())
        assertEquals(FavoriteChangedEvent(102L, 0, isLive = true, isInsert = false), delegate.eventsFlow.next())
    }
}
