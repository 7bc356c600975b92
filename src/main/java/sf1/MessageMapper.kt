/*
 * Turns a message response into a model and fills in missing fields: empty strings, zero for date
 * and type, and false for the flags.
 */
package sf1

import org.galtalin.messages.data.api.MessageResponse
import vu3.MessageModel

/**
 * The id is copied as it is and gets no default.
 */
fun map(response: MessageResponse): MessageModel = MessageModel(
    id = response.id,
    title = response.title.orEmpty(),
    text = response.text.orEmpty(),
    date = response.date ?: 0L,
    read = response.read ?: false,
    deleted = response.deleted ?: false,
    type = response.type ?: 0L,
    popUp = response.popUp ?: false,
)
