package config

import service.EnvelopeService

/** Gives the services that the app's settings point at. */
fun interface ConfigProvider {
    fun envelopeService(): EnvelopeService
}
