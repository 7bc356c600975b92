/*
 * Sends a JSON body to an endpoint and reports back through the completion.
 */
package service

import async.Completion

/** The backend's envelope endpoint. */
interface EnvelopeService {
    fun send(endPoint: String, json: String, ref: Int, refId: Int, contentType: String, completion: Completion): Any?
}
