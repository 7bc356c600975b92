/*
 * Fetches the Firebase messaging token, suspending until its task completes.
 */
package org.galtalin.services.mobile_services.impl.data.datasources

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

internal suspend fun requestGooglePushToken(): String {
    // Locking on the class object serialises getInstance calls across threads.
    val instance = synchronized(FirebaseMessaging::class.java) {
        FirebaseMessaging.getInstance()
    }
    // If the task fails, await rethrows its exception.
    return instance
        .token
        .await()
}
