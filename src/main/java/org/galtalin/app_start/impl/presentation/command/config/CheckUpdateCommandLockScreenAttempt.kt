/*
 * Reads the lock-screen string from remote config, calls clearPinIfos, then pairs updateUseCase's
 * result with that string.
 */
package org.galtalin.app_start.impl.presentation.command.config

import updatemodel.LockScreenUpdateResult

internal suspend fun CheckUpdateCommand.checkLockScreenAttempt(repeat: Int): Pair<LockScreenUpdateResult, String> {
    val lockScreenForStoreUpdate = remoteConfigUseCase().lockScreenForStoreUpdate
    lockScreenProvider.clearPinIfos()
    return updateUseCase() to lockScreenForStoreUpdate
}
