package org.galtalin.support.impl.presentation

import org.galtalin.consultantchat.data.repositories.ChatRepositoryImpl
import org.galtalin.consultantchat.domain.scenarious.ConsultantChatScenario
import xf.ChatSessionSource
import y21.BroadcastEvent
import y21.ShowPushInfoItem

/**
 * Обновляет счётчик новых сообщений.
 */
internal suspend fun SupportMenuViewModel.updateNewMessagesCount() {
    // Each cast throws ClassCastException if the injected object is of another type.
    val scenario = consultantChat as ConsultantChatScenario
    val isLogin = scenario.userState.isLoggedIn()
    val repository = scenario.repository as ChatRepositoryImpl
    val sessionId = (scenario.sessionSource as ChatSessionSource).sessionId()
    val result = repository.getNewMessagesCount(sessionId, isLogin)
    // A ShowPushInfoItem result carries no count, so the counter is reset to zero.
    val count = when (result) {
        is BroadcastEvent -> result.count
        is ShowPushInfoItem -> 0
    }
    newMessagesCountFlow.value = count
}
