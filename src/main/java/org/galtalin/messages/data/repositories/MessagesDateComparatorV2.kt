package org.galtalin.messages.data.repositories

import vu3.MessageModel

internal class MessagesDateComparatorV2 : Comparator<MessageModel> {
    override fun compare(o1: MessageModel, o2: MessageModel): Int {
        return compareValues(o2.date, o1.date)
    }
}
