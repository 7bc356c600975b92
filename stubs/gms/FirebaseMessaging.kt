// Stand-in for Firebase Cloud Messaging's token call: it hands out one token per install, made on
// first request.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val installToken by lazy { "fcm-" + UUID.randomUUID() }

    val token: Task<String> get() = Task(installToken)

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        fun getInstance(): FirebaseMessaging = shared
    }
}
