// Stand-in for the backend's envelope endpoint (content type application/vnd.xenvelop+json): it
// keeps each envelope it accepts and answers with the envelope's id.
package stubs.envelope

import async.Completion
import com.google.gson.JsonParser
import service.EnvelopeService

class EnvelopeBackendStub : EnvelopeService {
    data class Envelope(val id: String, val endPoint: String, val json: String, val ref: Int, val refId: Int)

    val envelopes = mutableListOf<Envelope>()

    override fun send(endPoint: String, json: String, ref: Int, refId: Int, contentType: String, completion: Completion): Any? {
        val result = runCatching {
            require(contentType == "application/vnd.xenvelop+json") { "Unsupported content type $contentType" }
            JsonParser.parseString(json).asJsonObject
            Envelope("envelope-${envelopes.size + 1}", endPoint, json, ref, refId).also { envelopes += it }.id
        }
        completion.complete(result)
        return result.getOrNull()
    }
}
