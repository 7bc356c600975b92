/*
 * A WorkManager worker that posts one fixed favourites notification, opens MainActivity when it is
 * tapped, and then ends.
 */
package org.galtalin.favorites.impl.data.workers

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.services.mobile_services.impl.presentation.handlers.NotificationProvider

/** Reminds of the favourite games when their notification is due; the reminder opens the app. */
class FavoriteLocalNotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        NotificationProvider(applicationContext).Notifications()
            .showNotification("Favourites", "Your favourite games are about to start", Intent(applicationContext, MainActivity::class.java), "favorites", null, "favorites")
        // The work ends as success once showNotification returns, so WorkManager does not retry
        // it.
        return Result.success()
    }
}
