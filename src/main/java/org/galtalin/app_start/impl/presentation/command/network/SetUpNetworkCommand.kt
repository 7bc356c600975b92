/*
 * Holds the Application for the network set-up step, which executeSetUpNetwork runs, and defines a
 * flow that polls connectivity until the device is online.
 */
package org.galtalin.app_start.impl.presentation.command.network

import android.app.Application
import connectivity.ConnectionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.galtalin.app_start.impl.presentation.command.BaseCommand

class SetUpNetworkCommand(val applicationProvider: ApplicationProvider) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) = executeSetUpNetwork()

    class ApplicationProvider(val application: Application)
}

/** Emits once the device is online, then ends. */
fun Application.observeNetworkReady(): Flow<Unit> = flow {
    val connectionChecker = ConnectionChecker(this@observeNetworkReady)
    // Polls every 500 ms with no limit, so a collector waits as long as the device stays offline;
    // cancelling the collector ends the wait.
    while (!connectionChecker.isConnected()) delay(500L)
    emit(Unit)
}
