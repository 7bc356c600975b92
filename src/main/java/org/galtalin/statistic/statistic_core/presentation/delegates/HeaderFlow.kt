package org.galtalin.statistic.statistic_core.presentation.delegates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The header states of [source]; with [refresh] the remote header is fetched first, in up to
 * [attempts] tries, and a failure is reported on the delegate's errors with the header shown.
 */
class HeaderFlow(
    private val source: Flow<HeaderState>,
    private val delegate: TwoTeamHeaderDelegate,
    private val refresh: Boolean,
    private val attempts: Int,
) : Flow<HeaderState> {
    override suspend fun collect(collector: FlowCollector<HeaderState>) {
        if (refresh) {
            var error: Throwable? = null
            for (attempt in 1..attempts) {
                error = runCatching { delegate.headerUseCase.update(delegate.headerParams) }.exceptionOrNull()
                if (error == null) break
            }
            error?.let { delegate.errors.emit(ConnectionErrorEventWithData(it, ConnectionErrorEventWithData.Data(delegate.info))) }
        }
        source.collect { state ->
            if (state is HeaderSuccessState) delegate.info = state.header
            collector.emit(state)
        }
    }
}
