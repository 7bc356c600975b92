// Stand-in for the app config server: it keeps the current remote config values and answers each
// request for a known package with them, encrypted with the server's key and a fresh IV.
package stubs.remoteconfig

import com.google.gson.Gson
import config.ConfigSource
import encryption.EncryptedStore
import mapping.toConfigData
import okhttp3.ResponseBody.Companion.toResponseBody
import org.galtalin.onexcore.domain.models.ServerEndpointType
import org.galtalin.remoteconfig.data.repository.RemoteConfigService
import remote.RemoteResponse
import retrofit2.Response

class ConfigServerStub(private val encryptedStore: EncryptedStore, private val gson: Gson) : RemoteConfigService {
    val packages = mutableSetOf("org.example.client")
    val remoteValues = mutableMapOf<String, Any?>(
        "supportEmail" to "help@example.org",
        "casinoEnabled" to true,
        "onboardingSections" to listOf("CHAMPIONSHIP_TIPS", "BET_CONSTRUCTOR", "COUPON", "SETTINGS"),
    )

    override suspend fun getConfig(packageName: String, whence: Int, fileName: String, contentType: String): Response<RemoteResponse> =
        if (packageName in packages) {
            Response.success(encryptedStore.encrypt(ConfigSource(remoteValues.toConfigData(gson)), ServerEndpointType.MAIN))
        } else {
            Response.error(404, "unknown package".toResponseBody())
        }
}
