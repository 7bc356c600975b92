package org.galtalin.client1.features.main

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import org.galtalin.messages.data.repositories.MessagesRepositoryImpl
import org.galtalin.messages.presentation.MessagesViewModel
import org.galtalin.onexcore.utils.flows.periodicFlow
import vu3.MessageModel

/** The main screen's pop-ups and unread-messages flag, read from the user's messages. */
class MainMessagesRepository(private val messages: MessagesRepositoryImpl) :
    MessagesRepository,
    BonusMessagesRepository,
    MessageCounter,
    MessagesUseCase {
    private var receivedPopUps: List<MessageModel> = emptyList()
    var serverPopUp: MessageModel? = null
        private set

    private suspend fun inbox() = messages.getMessagesV2(MessagesViewModel.ALL_TYPES)

    private fun inboxUpdates() = periodicFlow(UPDATE_PERIOD_SECONDS, TimeUnit.SECONDS) { inbox() }

    override suspend fun observePopUp() {
        receivedPopUps = inbox().filter { it.popUp }
        serverPopUp = receivedPopUps.firstOrNull { !it.read }
    }

    override suspend fun countNewPopUps(sinceMillis: Long): Int = receivedPopUps.count { !it.read || it.date >= sinceMillis }

    override fun observeBonusPopUp(): Flow<Any> =
        inboxUpdates().mapNotNull { list -> list.firstOrNull { it.type == BONUS_TYPE && !it.read } }.distinctUntilChanged()

    override fun forgetServerPopUp() {
        serverPopUp = null
    }

    override fun observeMessagesUpdate(clientId: Long, showAll: Boolean, isDemo: Boolean): Flow<Boolean> =
        inboxUpdates().map { list -> !isDemo && list.any { !it.read && (showAll || !it.popUp) } }.distinctUntilChanged()

    companion object {
        /** The type of the messages that carry a bonus. */
        const val BONUS_TYPE = 2L
        const val UPDATE_PERIOD_SECONDS = 30L
    }
}
