// Stand-in for the backend's background-resources config and the media host (CDN) that serves the
// background videos and preview images: the urns of each country and the bytes of each file are
// kept in memory; a request for a file is answered from the byte that it asks for on (416 past
// the end, 404 for an unknown urn), as the host honours range requests.
package stubs.background_video

import api.BackgroundResource
import api.BackgroundResourcesResponse
import api.BackgroundVideoApi
import api.BackgroundVideoService
import kotlin.reflect.KClass
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import remote.MediaServiceGenerator
import retrofit2.HttpException
import retrofit2.Response

class BackgroundMediaStub : BackgroundVideoApi, MediaServiceGenerator {
    val geo: MutableMap<String, Map<String, String>> = mutableMapOf(
        "default" to listOf("small", "medium", "large").flatMap { size ->
            listOf("${size}Video" to "bg/default/$size.mp4", "${size}Image" to "bg/default/$size.jpg")
        }.toMap(),
        "de" to mapOf("smallVideo" to "bg/de/small.mp4", "smallImage" to "bg/de/small.jpg"),
    )
    val files: MutableMap<String, ByteArray> =
        geo.values.flatMap { it.values }.associateWith { urn -> ByteArray(20_000) { ((it + urn.length) % 251).toByte() } }.toMutableMap()

    override suspend fun getBackgroundResources() =
        BackgroundResourcesResponse(listOf(BackgroundResource(JSONObject().put("geo", JSONObject(geo as Map<*, *>)).toString())))

    override fun <T : Any> getService(service: KClass<T>, rangeStart: Long): T = service.java.cast(
        object : BackgroundVideoService {
            override suspend fun getImage(url: String) = file(url, rangeStart)

            override suspend fun getVideo(url: String) = file(url, rangeStart)
        },
    )

    private fun file(urn: String, from: Long): ResponseBody {
        val bytes = files[urn] ?: throw httpError(404)
        if (from >= bytes.size) throw httpError(416)
        return bytes.copyOfRange(from.toInt(), bytes.size).toResponseBody("application/octet-stream".toMediaType())
    }

    private fun httpError(code: Int) = HttpException(Response.error<Unit>(code, "".toResponseBody()))
}
