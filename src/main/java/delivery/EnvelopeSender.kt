/*
 * Posts an envelope JSON to an endpoint and reports through completion.
 */
package delivery

import async.Completion

interface EnvelopeSender {
    fun postEnvelope(refId: Int, apiEndPoint: String, envelopeJson: String, completion: Completion): Any?
}
