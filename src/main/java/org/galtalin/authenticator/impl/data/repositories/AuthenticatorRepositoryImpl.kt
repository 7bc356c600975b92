package org.galtalin.authenticator.impl.data.repositories

import kotlinx.coroutines.flow.MutableSharedFlow

/** The authenticator's push messages as the messaging service hands them on. */
class PushDataSource {
    val pushEvents = MutableSharedFlow<Map<String, String>>(extraBufferCapacity = 16)
}

class AuthenticatorRepositoryImpl(val pushDataSource: PushDataSource)
