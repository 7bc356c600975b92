package org.galtalin.feed.notifictation.data

import java.io.Serializable

/** A kind of game notification and whether the user wants it. */
data class NotificationInfoUiModel(val id: Int, val title: String, val isChecked: Boolean) : Serializable {
    companion object {
        fun withChecked(item: NotificationInfoUiModel, isChecked: Boolean) = item.copy(isChecked = isChecked)
    }
}
