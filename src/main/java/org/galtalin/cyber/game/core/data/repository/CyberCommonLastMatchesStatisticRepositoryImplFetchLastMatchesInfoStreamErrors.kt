/*
 * Catch fallback that emits an empty model in place of the error, which is discarded.
 */
package org.galtalin.cyber.game.core.data.repository

import kotlinx.coroutines.flow.FlowCollector
import model.LastMatchesInfoModel

suspend fun FlowCollector<LastMatchesInfoModel>.emitLastMatchesInfoOnError(e: Throwable) {
    emit(LastMatchesInfoModel.empty())
}
