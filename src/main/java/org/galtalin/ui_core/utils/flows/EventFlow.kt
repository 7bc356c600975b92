package org.galtalin.ui_core.utils.flows

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** One-off events: each sent event is delivered once, to one collector, in order. */
class EventFlow private constructor(
    private val channel: Channel<Any>,
) : Flow<Any> by channel.receiveAsFlow() {

    constructor() : this(Channel(Channel.BUFFERED))

    suspend fun send(event: Any) {
        channel.send(event)
    }
}
