// Stand-in for the backend's proxy check endpoint: it answers 200 with check=true for a check URL
// on a host that it can reach through the proxy, and 503 otherwise.
package stubs.proxy

import okhttp3.ResponseBody.Companion.toResponseBody
import proxyapi.ProxyCheckResponse
import proxyapi.ProxySettingsApiService
import retrofit2.Response
import java.net.URI

class ProxyCheckBackendStub : ProxySettingsApiService {
    val reachableHosts = mutableSetOf("check.example.org")
    val checkedUrls = mutableListOf<String>()

    override suspend fun check(url: String): Response<ProxyCheckResponse> {
        checkedUrls += url
        val host = URI(url).host ?: throw IllegalArgumentException("Bad check url $url")
        return if (host in reachableHosts) {
            Response.success(ProxyCheckResponse(check = true))
        } else {
            Response.error(503, "unreachable".toResponseBody())
        }
    }
}
