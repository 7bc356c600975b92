/*
 * Wires the message repository to its remote source, token, language and unread counter. Each
 * public suspend method passes its arguments unchanged to the helper of matching name and returns
 * that helper's result. The unread counter's count can be changed only through update(), while
 * lastUpdateTime is written directly.
 */
package org.galtalin.messages.data.repositories

import appsettings.TokenProvider
import org.galtalin.messages.data.api.MessagesApiService
import vu3.MessageModel

class MessagesRepositoryImpl(
    val dataSource: MessagesRemoteDataSource,
    val tokenProvider: TokenProvider,
    val appSettingsProvider: LanguageProvider,
    val unreadCounter: UnreadMessagesCounter,
) {
    suspend fun getMessages(timeZone: Double): List<MessageModel> = getMessagesCoroutine(timeZone)

    suspend fun getMessagesV2(supportedTypes: Long): List<MessageModel> = getMessagesV2Coroutine(supportedTypes)

    suspend fun getUnreadMessagesCount(timeZone: Double): Int = getUnreadMessagesCountCoroutine(timeZone)

    suspend fun getUnreadMessagesCountV2(
        timeZone: Double,
        supportedTypes: Long,
        supportedPopUpTypes: Int?,
        needToUpdateMessagesCount: Boolean,
    ): Int = getUnreadMessagesCountV2Coroutine(timeZone, supportedTypes, supportedPopUpTypes, needToUpdateMessagesCount)

    suspend fun readMessages(ids: List<String>, needToResetCounter: Boolean): Boolean = readMessagesCoroutine(ids, needToResetCounter)

    suspend fun deleteMessages(ids: List<String>): Boolean = deleteMessagesCoroutine(ids)
}

class MessagesRemoteDataSource(private val api: MessagesApiService) {
    fun service(): MessagesApiService = api
}

/**
 * A single-method interface, so a lambda returning the language string can be passed.
 */
fun interface LanguageProvider {
    fun value(): String
}

/** The last known number of unread messages and when it was fetched. */
class UnreadMessagesCounter {
    var lastUpdateTime: Long = 0L
    var count: Int = 0
        private set

    /**
     * Changes only the count; lastUpdateTime keeps its old value, so a caller tracking freshness
     * must write it as well.
     */
    fun update(count: Int) {
        this.count = count
    }
}
