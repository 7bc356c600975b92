/*
 * Cancels the unique favorite-notification work scheduled by startFavoriteNotificationWork.
 */
package org.galtalin.favorites.impl.data.datasources

import androidx.work.impl.WorkManagerImpl

internal suspend fun FavoriteLocalNotificationDataSource.cancelFavoriteNotificationWork() {
    val workManager = WorkManagerImpl.getInstance(context.applicationContext)
    // The name must match the one used when enqueuing, or nothing is cancelled.
    workManager.cancelUniqueWork("FavoriteLocalNotificationWorker")
}
