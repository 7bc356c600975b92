// Stand-in for the betting platform's messages backend (user inbox): keeps the messages in
// memory, pop-ups included, answers each call from them and records reads and deletions.
package stubs.messages

import org.galtalin.messages.data.api.DataResponse
import org.galtalin.messages.data.api.MessageResponse
import org.galtalin.messages.data.api.MessagesApiService
import org.galtalin.messages.data.api.ResultResponse
import org.galtalin.messages.data.api.UnreadCountResponse
import org.galtalin.onexcore.data.errors.UserAuthException
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.client1.features.main.MainMessagesRepository
import onexuserstub.SessionBackendStub
import yu3.MessagesIdsRequest

/**
 * Each call runs check first, so unavailable is thrown ahead of any token error. types is a bit
 * mask matched against each message's type, with −1 taking all; the v2 unread count also drops
 * pop-ups outside popupTypes when that is set. Reads and deletes split ids on commas, replace the
 * StateFlow's list with flagged copies, and report true if any matched, else null.
 */
class MessagesBackendStub(private val sessions: SessionBackendStub) : MessagesApiService {
    data class Message(val id: String, val type: Long, val title: String, val date: Long, val read: Boolean = false, val deleted: Boolean = false, val popUp: Boolean = false)

    val messages = MutableStateFlow(
        listOf(
            Message("1", 1, "Welcome", 1_700_000_000_000, popUp = true),
            Message("2", MainMessagesRepository.BONUS_TYPE, "Bonus credited", 1_700_100_000_000),
            Message("3", 1, "Weekly news", 1_700_050_000_000),
        ),
    )

    /** While set, every call fails with it, as when the server can't be reached. */
    var unavailable: Throwable? = null

    private fun check(token: String) {
        unavailable?.let { throw it }
        sessions.userIdOf(token) ?: throw UserAuthException("invalid token")
    }

    private fun visible(types: Long) = messages.value.filter { types == -1L || it.type and types != 0L }

    private fun Message.toResponse() = MessageResponse(id, title, "$title.", date, read, deleted, type, popUp)

    override suspend fun getMessages(userToken: String, lang: String, timeZone: Double, contentType: String) =
        check(userToken).let { DataResponse(messages.value.map { it.toResponse() }) }

    override suspend fun getMessagesV2(userToken: String, types: Long, contentType: String) =
        check(userToken).let { DataResponse(visible(types).map { it.toResponse() }) }

    override suspend fun getUnreadMessagesCount(userToken: String, timeZone: Double, contentType: String) =
        check(userToken).let { DataResponse(UnreadCountResponse(messages.value.count { !it.read && !it.deleted })) }

    override suspend fun getUnreadMessagesCountV2(userToken: String, timeZone: Double, types: Long, popupTypes: Int?, contentType: String) =
        check(userToken).let {
            DataResponse(UnreadCountResponse(visible(types).count { !it.read && !it.deleted && (!it.popUp || popupTypes == null || it.type and popupTypes.toLong() != 0L) }))
        }

    override suspend fun readMessages(userToken: String, content: MessagesIdsRequest, contentType: String): DataResponse<ResultResponse> {
        check(userToken)
        val targets = messages.value.filter { it.id in content.ids.split(",") }
        messages.value = messages.value.map { if (it in targets) it.copy(read = true) else it }
        return DataResponse(ResultResponse(targets.isNotEmpty().takeIf { it }))
    }

    override suspend fun deleteMessages(userToken: String, content: MessagesIdsRequest, contentType: String): DataResponse<ResultResponse> {
        check(userToken)
        val targets = messages.value.filter { it.id in content.ids.split(",") }
        messages.value = messages.value.map { if (it in targets) it.copy(deleted = true) else it }
        return DataResponse(ResultResponse(targets.isNotEmpty().takeIf { it }))
    }
}
