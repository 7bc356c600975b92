/*
 * Declares suspending calls that fetch, count, read and delete a user's messages, together with
 * the response types they return, each payload wrapped in DataResponse.
 */
package org.galtalin.messages.data.api

import yu3.MessagesIdsRequest

/** The messages endpoints of the backend. */
interface MessagesApiService {
    suspend fun getMessages(userToken: String, lang: String, timeZone: Double, contentType: String): DataResponse<List<MessageResponse>>
    suspend fun getMessagesV2(userToken: String, types: Long, contentType: String): DataResponse<List<MessageResponse>>
    suspend fun getUnreadMessagesCount(userToken: String, timeZone: Double, contentType: String): DataResponse<UnreadCountResponse>
    /**
     * The V2 count call also filters by types and takes an optional popupTypes.
     */
    suspend fun getUnreadMessagesCountV2(
        userToken: String,
        timeZone: Double,
        types: Long,
        popupTypes: Int?,
        contentType: String,
    ): DataResponse<UnreadCountResponse>
    suspend fun readMessages(userToken: String, content: MessagesIdsRequest, contentType: String): DataResponse<ResultResponse>
    suspend fun deleteMessages(userToken: String, content: MessagesIdsRequest, contentType: String): DataResponse<ResultResponse>
}

class DataResponse<T>(val data: T)

class MessageResponse(
    val id: String,
    val title: String?,
    val text: String?,
    val date: Long?,
    val read: Boolean?,
    val deleted: Boolean?,
    val type: Long?,
    val popUp: Boolean?,
)

/**
 * The count may be null, so callers must handle a missing value.
 */
class UnreadCountResponse(private val count: Int?) {
    fun unreadCount(): Int? = count
}

class ResultResponse(private val success: Boolean?) {
    fun result(): Boolean? = success
}
