/*
 * Tests the retry, cache and timer helpers inside runTest, whose virtual clock moves currentTime
 * forward on each delay without real waiting. Worked times are checked against that clock in
 * milliseconds.
 */
package org.galtalin.onexcore

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.retry.RepeatableFlowRetryImpl
import org.galtalin.onexcore.utils.ext.isRetryable
import org.galtalin.onexcore.utils.ext.retry
import org.galtalin.onexcore.utils.ext.retryCatching
import org.galtalin.onexcore.utils.ext.runWithRetry
import org.galtalin.onexcore.utils.flows.intervalFlow
import org.galtalin.onexcore.utils.flows.retryWithDelay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnexcoreTest {

    @Test
    fun repeatableFlowReloadsWhenTheCacheExpires() = runTest {
        var loads = 0
        // The loader gives key × 10 + load count. For key 4 the first load is 41 and the reload is
        // 42, which the mapper turns into "v41" and "v42".
        val repeatable = RepeatableFlowRetryImpl<Int, Int, String>(60.seconds, 1.seconds, 3, { it * 10 + ++loads }, { "v$it" })
        assertEquals(listOf("v41", "v42"), repeatable.flow(4).take(2).toList())
        // The second value comes only once the 60 s cache has expired, so the clock sits between
        // 60,000 and 61,000 ms.
        assertTrue(currentTime in 60_000L..61_000L)
        assertEquals(42, repeatable.cache.stateFlow.value?.first)
    }

    @Test
    fun repeatableFlowRetriesOnlyRetryableLoadErrors() = runTest {
        var loads = 0
        val flaky = RepeatableFlowRetryImpl<Int, Int, Int>(60.seconds, 0.seconds, 3, {
            // Only the first load throws an IOException; it is retryable, so a second load gives
            // the value.
            if (++loads == 1) throw IOException() else it
        }, { it })
        assertEquals(listOf(5), flaky.flow(5).take(1).toList())
        assertEquals(2, loads)
        // error() throws IllegalStateException, which is not retryable (see below), so it reaches
        // the collector.
        val broken = RepeatableFlowRetryImpl<Int, Int, Int>(60.seconds, 0.seconds, 3, { error("bad") }, { it })
        assertTrue(runCatching { broken.flow(1).toList() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun retryHelpersStopOnListedErrorsAndCountAttempts() = runTest {
        var calls = 0
        // UserAuthException is in the stop list, so the block runs once and the failure is
        // returned without retrying.
        val stopped = retryCatching(4, 3.seconds, "t", listOf(UserAuthException::class.java)) { calls++; throw UserAuthException() }
        assertTrue(stopped.exceptionOrNull() is UserAuthException)
        assertEquals(1, calls)
        calls = 0
        // Two retries after the first try make 3 calls in all, and the result is still a failure.
        assertTrue(retry(2, 3.seconds, "t", emptyList()) { calls++; throw IOException() }.isFailure)
        assertEquals(3, calls)
        calls = 0
        // The block throws on calls 1 and 2 and returns "ok" on the third.
        assertEquals("ok", runWithRetry("t", 5L) { if (++calls < 3) throw IOException() else "ok" }.getOrThrow())
    }

    @Test
    fun retryableErrorsAreNetworkAndServerSideOnes() {
        assertTrue(IOException().isRetryable())
        assertTrue(ServerException(httpCode = 503).isRetryable())
        assertFalse(ServerException(httpCode = 404).isRetryable())
        assertFalse(ServerException(httpCode = 302).isRetryable())
        assertFalse(IllegalStateException().isRetryable())
    }

    @Test
    fun timerFlowsTickAndRetryWithDelay() = runTest {
        // Ticks come at 0, 5 and 10 s, so three values end the clock at 10,000 ms.
        assertEquals(listOf(0L, 1L, 2L), intervalFlow(5, TimeUnit.SECONDS) { it }.take(3).toList())
        assertEquals(10_000L, currentTime)
        var runs = 0
        // Two failures each wait 2 s before the retry, so 10,000 + 2 × 2,000 = 14,000 ms.
        val values = flow { if (++runs < 3) throw IOException() else emit(runs) }.retryWithDelay("t", 3, 2L).toList()
        assertEquals(listOf(3), values)
        assertEquals(14_000L, currentTime)
    }
}
