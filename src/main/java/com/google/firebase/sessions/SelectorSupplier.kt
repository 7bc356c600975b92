package com.google.firebase.sessions

import envelope.remote.EnvelopeRequestService

/** A supplier that builds, for its owner, the object that its selector names. */
class SelectorSupplier(private val owner: Any, private val selector: Int) {
    fun invoke(): Any = when (selector) {
        17 -> (owner as EnvelopeRequestService).configProvider.envelopeService()
        else -> throw IllegalArgumentException("Unknown selector $selector")
    }
}
