package org.galtalin.app_start.impl.presentation.command.config

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.data.RemoteConfig
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import updatemodel.LockScreenUpdateResult
import updatemodel.UpdateInfo

/** Checks the store for a newer app; the lock-screen check runs instead when the config asks. */
class CheckUpdateCommand(
    val checkUpdateUseCase: CheckUpdateUseCase,
    val applicationLoader: ApplicationLoader,
    val appStartUseCase: suspend () -> Boolean,
    val remoteConfigUseCase: suspend () -> RemoteConfig,
    val lockScreenProvider: LockScreenProvider,
    val updateUseCase: suspend () -> LockScreenUpdateResult,
) : BaseCommand() {
    var navigationCallback: ((Any) -> Unit)? = null

    override suspend fun execute(coroutineScope: CoroutineScope) {
        if (remoteConfigUseCase().lockScreenForStoreUpdate.isNotEmpty()) {
            checkLockScreenForStoreUpdate(coroutineScope)
        } else {
            checkUpdate(coroutineScope)
        }
    }

    /** Navigation applies when the app was opened from outside exactly when [fromOutside] says so. */
    fun isNavigation(isFromOutside: Boolean, fromOutside: Boolean): Boolean = isFromOutside == fromOutside

    fun interface CheckUpdateUseCase {
        suspend fun checkForUpdate(updateLockScreen: Boolean, isActiveTabScreen: Boolean): UpdateInfo
    }

    fun interface LockScreenProvider {
        fun clearPinIfos()
    }

    /** Tells the app that the update check, which the other loaders wait for, is over. */
    class ApplicationLoader {
        @Volatile
        var isUpdateCheckFinished = false
            private set

        fun onUpdateCheckFinished() {
            isUpdateCheckFinished = true
        }
    }
}
