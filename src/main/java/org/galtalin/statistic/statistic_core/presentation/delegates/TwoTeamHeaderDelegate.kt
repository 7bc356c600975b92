/*
 * Holds a game's header errors and the last shown header info for a two-team screen, and builds
 * the header flow through a separate action object.
 */
package org.galtalin.statistic.statistic_core.presentation.delegates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import model.EmptyInfo
import org.galtalin.statistic.statistic_core.domain.usecases.GetTwoTeamHeaderUseCase

/** The header of a two-team statistic screen for the game [headerParams]. */
class TwoTeamHeaderDelegate(val headerUseCase: GetTwoTeamHeaderUseCase, val headerParams: String) {
    /**
     * extraBufferCapacity lets up to eight errors be emitted without waiting for slow collectors.
     */
    val errors = MutableSharedFlow<ConnectionErrorEvent>(extraBufferCapacity = 8)
    /**
     * Starts as EmptyInfo and holds it until a header is shown.
     */
    var info: Any = EmptyInfo

    @Suppress("UNCHECKED_CAST")
    suspend fun getHeaderFlow(refresh: Boolean): Flow<HeaderState> = TwoTeamHeaderDelegateGetHeaderFlow1(this)(refresh) as Flow<HeaderState>
}
