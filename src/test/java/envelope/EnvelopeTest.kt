/*
 * Sends an envelope through the app component, then checks what the stub backend received and what
 * the callback got.
 */
package envelope

import androidx.test.core.app.ApplicationProvider
import org.galtalin.client1.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnvelopeTest {
    private val component = ApplicationProvider.getApplicationContext<App>().component

    @Test
    fun postEnvelopeSendsJsonWithFixedRefAndContentType() {
        val results = mutableListOf<Result<String>>()
        val id = component.envelopeSender.postEnvelope(5, "events/add", """{"a":1}""", results::add)
        val sent = component.envelopeBackend.envelopes.single()
        assertEquals(id, sent.id)
        // Endpoint and JSON pass through unchanged, ref is fixed at 152 and refId is the first
        // argument.
        assertEquals(listOf("events/add", """{"a":1}""", 152, 5), listOf(sent.endPoint, sent.json, sent.ref, sent.refId))
        assertEquals(Result.success(sent.id), results.single())
        // Text that is not JSON still reaches the callback, this time as a failure.
        component.envelopeSender.postEnvelope(5, "events/add", "not json", results::add)
        assertTrue(results.last().isFailure)
    }
}
