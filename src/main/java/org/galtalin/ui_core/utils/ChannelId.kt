package org.galtalin.ui_core.utils

/** The value to send for an optional request parameter: none when it is empty. */
val String.channelId: String?
    get() = ifEmpty { null }
