package channels

import org.galtalin.onexuser.data.user.model.ScreenType

/** Each screen type that a push opens has its own notification channel. */
object NotificationChannelMapper {
    fun channelId(type: ScreenType): String = "push_${type.name.lowercase()}"
}
