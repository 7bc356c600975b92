/*
 * Each start command carries one serialized parameters object. The service runs it on an IO
 * coroutine under a mutex, so requests are handled one at a time, and then stops itself for that
 * start id. After the first attempt, it gives the view model up to three rounds to run a retry
 * event that is still pending.
 */
package org.galtalin.background_video.impl.presentation

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.galtalin.background_video.api.presentation.BackgroundVideoDownloadServiceParams
import org.galtalin.client1.appComponent

/** Downloads the background files that it is asked for, one after the other, with the free space of the app's storage. */
class BackgroundVideoDownloadService : Service() {
    /**
     * SupervisorJob keeps a failed request from cancelling the other requests in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    val viewModel by lazy { appComponent.backgroundVideoModule.viewModel() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        @Suppress("DEPRECATION")
        val params = intent?.getSerializableExtra(PARAMS) as? BackgroundVideoDownloadServiceParams
        // An intent with no parameters is dropped and not redelivered.
        if (params == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        scope.launch {
            mutex.withLock {
                // Clears any event left by an earlier request, so it cannot start a retry for this
                // one.
                viewModel.events.value = null
                // Free space is measured once per request and reused for all its retries.
                val freeSpace = filesDir.usableSpace
                viewModel.onIntentReceived(params, freeSpace)
                // Each round does nothing unless a retry event is pending.
                repeat(MAX_RETRIES) { viewModel.retryPending(freeSpace) }
            }
            // Called outside the lock; stopSelf with a start id stops the service only when no
            // later start command has arrived.
            stopSelf(startId)
        }
        // If the process dies before stopSelf, the system delivers the same intent again.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        // Cancels the downloads still running or waiting for the mutex.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val PARAMS = "params"
        private const val MAX_RETRIES = 3

        fun intent(context: Context, params: BackgroundVideoDownloadServiceParams): Intent =
            Intent(context, BackgroundVideoDownloadService::class.java).putExtra(PARAMS, params)
    }
}
