package y21

/** The consultant chat's answer to a new-messages count request. */
sealed interface NewMessagesCountResult

/** The session has [count] new messages. */
data class BroadcastEvent(val count: Int) : NewMessagesCountResult

/** The chat has no count for the session. */
data object ShowPushInfoItem : NewMessagesCountResult
