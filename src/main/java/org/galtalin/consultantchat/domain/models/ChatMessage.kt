package org.galtalin.consultantchat.domain.models

/** A chat message of the user or an operator; an attachment has a media id, its file name and size. */
data class ChatMessage(
    val id: String,
    val operator: Boolean,
    val text: String,
    val mediaId: String? = null,
    val fileName: String? = null,
    val fileSize: Long = 0,
    val image: Boolean = false,
)

/** The conversation, oldest first; [unread] counts the operators' last messages not read yet. */
data class ChatHistory(val messages: List<ChatMessage>, val unread: Int)
