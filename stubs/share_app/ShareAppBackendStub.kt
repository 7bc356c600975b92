// Stand-in for the betting platform's app-link endpoint: builds the links from the project
// (ref), group and the caller's token, and checks the token like the server does.
package stubs.share_app

import org.galtalin.onexcore.data.errors.UserAuthException
import shareapiproviders.ShareAppService
import shareapiproviders.ShareLinkData
import shareapiproviders.ShareLinkResponse
import onexuserstub.SessionBackendStub

class ShareAppBackendStub(private val sessions: SessionBackendStub) : ShareAppService {
    var domain = "https://app.invalid"
    var withShortLink = true
    var withDeepLink = true

    override suspend fun getLink(ref: Int, gr: Int, token: String): ShareLinkResponse {
        val userId = sessions.userIdOf(token) ?: throw UserAuthException("invalid token")
        val code = "$ref-$gr-$userId"
        return ShareLinkResponse(
            ShareLinkData(
                link = "$domain/download/$code",
                shortLink = if (withShortLink) "$domain/s/$code" else null,
                deepLink = if (withDeepLink) "galtalin://app/$code" else null,
            ),
        )
    }
}
