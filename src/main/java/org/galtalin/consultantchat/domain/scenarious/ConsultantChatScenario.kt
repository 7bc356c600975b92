/*
 * Groups the chat repository, the session source and UserState, which tells whether the user is
 * logged in.
 */
package org.galtalin.consultantchat.domain.scenarious

import org.galtalin.consultantchat.data.repositories.ChatRepositoryImpl
import xf.ChatSessionSource

class ConsultantChatScenario(
    val userState: UserState,
    val repository: ChatRepositoryImpl,
    val sessionSource: ChatSessionSource,
)

fun interface UserState {
    fun isLoggedIn(): Boolean
}
