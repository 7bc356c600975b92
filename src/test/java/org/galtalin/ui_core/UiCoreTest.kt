/*
 * Robolectric tests for the ui_core coroutine helpers (timer flows, retrying, periodic, delayed
 * and try/catch launchers, lifecycle delays, delayed visibility), the loading watcher for flows,
 * the app's connection provider, the serializable photo extras and the fallback recycler delegate.
 * Before each test, Main is replaced by a StandardTestDispatcher, and it is reset afterwards.
 * runTest then uses the same scheduler, so advanceTimeBy and advanceUntilIdle also move work
 * posted to Main. Delays therefore pass in virtual time, which lets the tests assert exact
 * millisecond timestamps.
 */
package org.galtalin.ui_core

import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import models.ErrorMessageEvent
import org.galtalin.client1.App
import org.galtalin.client1.appComponent
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.ui_core.utils.countDownFlow
import org.galtalin.ui_core.utils.countUpFlow
import org.galtalin.ui_core.utils.countUpMultiplierFlow
import org.galtalin.ui_core.utils.delayOnLifecycleBlock
import org.galtalin.ui_core.utils.delayOnLifecycleOnScopeBlock
import org.galtalin.ui_core.utils.doSomethingOnUi
import org.galtalin.ui_core.utils.fixedCountUpMultiplierFlow
import org.galtalin.ui_core.utils.launchChannelJob
import org.galtalin.ui_core.utils.launchDebounce
import org.galtalin.ui_core.utils.launchDelayedJobWithRetryWhenErrorBody
import org.galtalin.ui_core.utils.launchIn
import org.galtalin.ui_core.utils.launchJob
import org.galtalin.ui_core.utils.launchJobForScreenWithoutTimerStrategyBody
import org.galtalin.ui_core.utils.launchJobPeriodicallyEnd
import org.galtalin.ui_core.utils.launchJobWithRetryDefaultStrategy
import org.galtalin.ui_core.utils.launchJobWithRetryWhenAnyError
import org.galtalin.ui_core.utils.launchJobWithRetryWhenAnyErrorOnUi
import org.galtalin.ui_core.utils.launchJobWithRetryWhenError
import org.galtalin.ui_core.utils.launchPeriodic
import org.galtalin.ui_core.utils.launchSafe
import org.galtalin.ui_core.utils.launchWithDelay
import org.galtalin.ui_core.utils.launchWithRetry
import org.galtalin.ui_core.utils.setStartTerminateWatcher
import org.galtalin.ui_core.utils.setVisibilityWithDelayJob
import org.galtalin.ui_core.viewcomponents.recycler.adapters.FallbackAdapterDelegateCondition
import org.galtalin.ui_core.viewcomponents.recycler.adapters.FallbackAdapterDelegateInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class UiCoreTest {
    /**
     * Read fresh on every access and cast to App so that appComponent can be reached; it also
     * serves as the context for views and system services.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /**
     * Because runTest reuses the scheduler of a test Main dispatcher, Main tasks run only when the
     * test advances the scheduler.
     */
    @Before
    fun mainOnTestScheduler() = Dispatchers.setMain(StandardTestDispatcher())

    /**
     * Restores the real Main so that later test classes do not inherit this scheduler.
     */
    @After
    fun resetMain() = Dispatchers.resetMain()

    @Test
    fun timerFlowsCountDownUpAndCapped() = runTest {
        // Counts down inclusively in steps of 1000: 3000, 2000, 1000, 0, which is four values
        // because the end value is emitted too.
        assertEquals(listOf(3000L, 2000L, 1000L, 0L), countDownFlow(3000, 0, 1000).toList())
        // The count-up flow has no end of its own, so take(3) is what ends toList.
        assertEquals(listOf(0L, 1000L, 2000L), countUpFlow(0, 1000).take(3).toList())
        // A multiplier of 3 makes each step 1000 × 3 = 3000, giving 0, 3000, 6000.
        assertEquals(listOf(0L, 3000L, 6000L), countUpMultiplierFlow(0, 1000, 3).take(3).toList())
        // The step is 1000 × 2 = 2000, so after 0, 2000 and 4000 the next value would be 6000; it
        // is capped to the end value of 5000, and the flow then completes.
        assertEquals(listOf(0L, 2000L, 4000L, 5000L), fixedCountUpMultiplierFlow(0, 5000, 1000, 2).toList())
    }

    @Test
    fun retryLaunchersRetryOnlyTheErrorsOfTheirStrategy() = runTest {
        var runs = 0
        var uiCalls = 0
        val skipped = runCatching {
            // Although IllegalStateException is in the list, the test expects it to escape after a
            // single run with no retry; the variable name reflects this.
            launchJobWithRetryWhenError(this, { runs++; throw IllegalStateException() }, listOf(IllegalStateException::class.java), 2, { uiCalls++ }, "t", 1)
        }
        assertTrue(skipped.exceptionOrNull() is IllegalStateException)
        assertEquals(1, runs)
        runs = 0
        // The body fails twice and then succeeds. That gives 3 runs, and the test expects one UI
        // callback per retry, so 2 callbacks.
        launchJobWithRetryWhenAnyError(this, { if (++runs < 3) throw IOException() }, 2, { uiCalls++ }, "t", 1)
        advanceUntilIdle()
        assertEquals(3 to 2, runs to uiCalls)
        runs = 0
        // An HTTP 404 ServerException is expected to fail at once, after one run.
        assertTrue(runCatching { launchJobWithRetryDefaultStrategy({ runs++; throw ServerException(httpCode = 404) }, true, 3, "t", 1) }.isFailure)
        assertEquals(1, runs)
        runs = 0
        // An HTTP 500 ServerException is retried 3 times after the first run, so the body runs 4
        // times before the call fails.
        runCatching { launchJobWithRetryDefaultStrategy({ runs++; throw ServerException(httpCode = 500) }, true, 3, "t", 1) }
        assertEquals(4, runs)
        runs = 0
        // An IOException with a retry count of 2 gives 3 runs.
        runCatching { launchJobForScreenWithoutTimerStrategyBody({ runs++; throw IOException() }, 2, true, "t", 1, this) }
        // An IllegalStateException is expected to run once with no retry, so the two calls add up
        // to 3 + 1 runs.
        runCatching { launchJobForScreenWithoutTimerStrategyBody({ runs++; throw IllegalStateException() }, 2, true, "t", 1, this) }
        assertEquals(3 + 1, runs)
        val inactive = CoroutineScope(Job())
        // The body cancels its own scope and then throws. Nothing here catches the IOException, so
        // the test expects the call to return normally once the scope is inactive.
        launchDelayedJobWithRetryWhenErrorBody(inactive, emptyList(), 3, 1, null, "t") { inactive.cancel(); throw IOException() }
        var onUi = false
        // No scheduler advance happens before the assert, so the block must already have run by
        // the time the call returns.
        launchJobWithRetryWhenAnyErrorOnUi { onUi = true }
        assertTrue(onUi)
        var error: Throwable? = null
        runs = 0
        // A 404 is not retried; the error goes to onError and the body runs once.
        launchWithRetry(this, onError = { error = it }) { runs++; throw ServerException(httpCode = 404) }
        advanceUntilIdle()
        assertTrue(error is ServerException && runs == 1)
    }

    @Test
    fun periodicAndDelayedJobsRunOnTheirSchedule() = runTest {
        val ticks = mutableListOf<Long>()
        // This never ends by itself. It is wrapped in launch so that it can be cancelled before
        // runTest waits for its children.
        val end = launch { launchJobPeriodicallyEnd(1.seconds) { ticks += testScheduler.currentTime } }
        advanceTimeBy(3500)
        end.cancel()
        // The first tick comes after one full period, not at time 0, so 3500 ms yields ticks at
        // 1000, 2000 and 3000.
        assertEquals(listOf(1000L, 2000L, 3000L), ticks)
        ticks.clear()
        val debounceStart = testScheduler.currentTime
        // The first run comes after 1 s and the rest follow every 2 s. Relative to the start that
        // gives 1000, 1000 + 2000 = 3000, and 5000; the next run, at 7000, falls past the 5500 ms
        // window.
        val debounce = launchDebounce("d", 1, 2, errorHandler = {}) { ticks += testScheduler.currentTime - debounceStart }
        advanceTimeBy(5500)
        debounce.cancel()
        assertEquals(listOf(1000L, 3000L, 5000L), ticks)
        var runs = 0
        var error: Throwable? = null
        // The first run throws IOException and is retried after 1 s. The second run succeeds. The
        // third throws IllegalStateException, which is in catchExceptions and goes to onError.
        launchPeriodic(this, "p", 10, retryIntervalSeconds = 1, catchExceptions = listOf(IllegalStateException::class.java), onError = { error = it }) {
            if (++runs == 1) throw IOException()
            if (runs == 3) throw IllegalStateException()
        }
        // advanceUntilIdle can only return if the periodic loop has stopped, so this also shows
        // that the listed exception ends the loop.
        advanceUntilIdle()
        assertTrue(runs == 3 && error is IllegalStateException)
        val start = testScheduler.currentTime
        var at = 0L
        // Two seconds of virtual time pass before the block runs, and join waits for it.
        launchWithDelay(2, TimeUnit.SECONDS) { at = testScheduler.currentTime }.join()
        assertEquals(start + 2000, at)
    }

    @Test
    fun tryCatchFinallyLaunchersRouteErrorsAndRunFinally() = runTest {
        val log = mutableListOf<String>()
        // The catch lambda receives the body's exception and runs before the finally lambda.
        launchChannelJob({ throw IOException("x") }, { log += "catch ${it.message}" }, { log += "finally" }).join()
        launchJob(this) { log += "job" }.join()
        // The flow's error is routed to the handler instead of failing the collecting job.
        flow<Int> { throw IOException("flow") }.launchIn(this) { log += "in ${it.message}" }.join()
        launchSafe(onError = { log += "safe ${it.message}" }) { throw IOException("s") }.join()
        // runCurrent lets the coroutine reach awaitCancellation before it is cancelled. The
        // expected log has no "cancel" entry, so cancellation must not reach onError.
        launchSafe(onError = { log += "cancel" }) { awaitCancellation() }.apply { runCurrent() }.cancelAndJoin()
        assertEquals(listOf("catch x", "finally", "job", "in flow", "safe s"), log)
    }

    @Test
    fun delayAndUiHelpers() = runTest {
        var ran = false
        // This suspends for 500 ms of virtual time and then runs the block inline, so both the
        // flag and the clock can be checked right after.
        delayOnLifecycleBlock(500) { ran = true }
        assertTrue(ran && testScheduler.currentTime == 500L)
        // This returns without running the block; ran stays true because no time has been
        // advanced.
        delayOnLifecycleOnScopeBlock(500) { ran = false }
        assertFalse(ran)
        doSomethingOnUi { ran = true }
        assertTrue(ran)
        val view = View(app).apply { visibility = View.GONE }
        // Launched as a child so that the 300 ms delay can be stepped across: at 299 ms the view
        // is still GONE, and at 301 ms it is VISIBLE.
        launch { setVisibilityWithDelayJob(true, 300.milliseconds, view) }
        advanceTimeBy(299)
        assertEquals(View.GONE, view.visibility)
        advanceTimeBy(2)
        assertEquals(View.VISIBLE, view.visibility)
        // Hiding is expected to take effect straight away, with no scheduler advance, even though
        // the same delay is passed.
        setVisibilityWithDelayJob(false, 300.milliseconds, view)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun startTerminateWatcherReportsLoadingAndSwallowsTheError() = runTest {
        val states = mutableListOf<Boolean>()
        // Each flow's start and terminate reports are appended to one list, in order.
        flowOf(1, 2).setStartTerminateWatcher { states += it }.collect()
        // collect is not wrapped, so the test expects the watcher to swallow the IOException
        // rather than rethrow it.
        flow<Int> { throw IOException() }.setStartTerminateWatcher { states += it }.collect()
        assertEquals(listOf(true, false, false, true, false), states)
    }

    @Test
    fun connectionProviderHoldsALossFor500ms() = runTest {
        val values = mutableListOf<Boolean>()
        // Collected in a child job so that the test can drive network callbacks while it runs; it
        // is cancelled at the end so runTest can finish.
        val job = launch { app.appComponent.internetConnectionProvider.observeConnection().collect { values += it } }
        // Runs the collector far enough to register its network callback before the shadow's
        // callbacks are called.
        runCurrent()
        val shadow = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        // With no active network info, a connectivity check made now reads as disconnected.
        shadow.setActiveNetworkInfo(null)
        shadow.networkCallbacks.forEach { it.onLost(network) }
        advanceTimeBy(200)
        // Availability returns 200 ms after the loss, within the hold period, so no false value is
        // ever emitted, and no second true appears either.
        shadow.networkCallbacks.forEach { it.onAvailable(network) }
        advanceTimeBy(600)
        assertEquals(listOf(true), values)
        shadow.networkCallbacks.forEach { it.onLost(network) }
        // A loss that lasts is reported only once 500 ms have passed: nothing has arrived at 499
        // ms, and false is present at 501 ms.
        advanceTimeBy(499)
        assertEquals(listOf(true), values)
        advanceTimeBy(2)
        assertEquals(listOf(true, false), values)
        job.cancel()
    }

    @Test
    fun photoExtrasSurviveSerialization() {
        val extras = PhotoResultLifecycleObserver.ExtraDataContainer("/tmp/p.jpg", "photo", "file")
        // Round-trips the container through Java serialization; equality after the read means
        // every field survived.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(extras) }.toByteArray()
        assertEquals(extras, ObjectInputStream(ByteArrayInputStream(bytes)).readObject())
    }

    @Test
    fun fallbackDelegateMatchesErrorItemsAndInflatesForTheParent() {
        val condition = FallbackAdapterDelegateCondition()
        // The condition matches on the item's type: an ErrorMessageEvent matches and a plain
        // string does not.
        assertTrue(condition(ErrorMessageEvent(), emptyList(), 0))
        assertFalse(condition("item", emptyList(), 0))
        // The inflater is expected to take its context from the given parent view.
        assertSame(app, FallbackAdapterDelegateInflater(FrameLayout(app)).context)
    }
}
