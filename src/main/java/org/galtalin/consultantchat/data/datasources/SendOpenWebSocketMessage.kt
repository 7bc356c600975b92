/*
 * Forwards an open message for the given target unchanged to sendMessage.
 */
package org.galtalin.consultantchat.data.datasources

import org.json.JSONObject

internal suspend fun ConsultantChatWSDataSource.sendOpenWebSocketMessage(target: String, jsonObject: JSONObject) {
    sendMessage(target, jsonObject)
}
