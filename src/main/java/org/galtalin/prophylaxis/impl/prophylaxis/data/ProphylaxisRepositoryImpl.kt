/*
 * Checks the backend's maintenance status and shares the latest result. check maps the API's
 * answer to a ProphylaxisResult and stores it in DataSource's state flow; observe runs one check
 * and then mirrors that flow, so results from later checks reach every observer.
 */
package org.galtalin.prophylaxis.impl.prophylaxis.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import prophylaxis.ProphylaxisDisabled
import prophylaxis.ProphylaxisError
import prophylaxis.ProphylaxisFail
import prophylaxis.ProphylaxisResult

class ProphylaxisRepositoryImpl(private val api: ProphylaxisApi) {
    val dataSource = DataSource()

    /** Reads the status from the backend and keeps it. */
    suspend fun check(): ProphylaxisResult {
        val result = try {
            // A non-null Maintenance becomes ProphylaxisFail with its fields; null becomes
            // ProphylaxisDisabled.
            api.status()?.let { ProphylaxisFail(it.code, it.message, it.start, it.end) } ?: ProphylaxisDisabled
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; any other throwable
            // becomes ProphylaxisError.
            throw cancellation
        } catch (throwable: Throwable) {
            ProphylaxisError(throwable)
        }
        // Errors are stored too, replacing the previous result.
        dataSource.state.value = result
        return result
    }

    /** The status, read now and then on each change. */
    fun observe(): Flow<ProphylaxisResult> = flow {
        check()
        // The state flow hands over its current value first, normally this check's result, then
        // each later change.
        emitAll(dataSource.state)
    }

    class DataSource {
        /**
         * Holds ProphylaxisDisabled until the first check.
         */
        val state = MutableStateFlow<ProphylaxisResult>(ProphylaxisDisabled)
    }
}
