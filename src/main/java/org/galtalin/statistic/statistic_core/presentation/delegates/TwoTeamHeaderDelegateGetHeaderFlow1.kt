/*
 * Builds a header flow: fetches the header source for the delegate's stored parameters, then wraps
 * it with the delegate and the caller's flag.
 */
package org.galtalin.statistic.statistic_core.presentation.delegates

import kotlinx.coroutines.flow.Flow

class TwoTeamHeaderDelegateGetHeaderFlow1 (
    private val delegate: TwoTeamHeaderDelegate
) : suspend (Boolean) -> Flow<*> {

    override suspend fun invoke(p1: Boolean): Flow<*> {
        val headerSource = delegate.headerUseCase.getHeader(delegate.headerParams)
        return HeaderFlow(headerSource, delegate, p1, 4)
    }
}
