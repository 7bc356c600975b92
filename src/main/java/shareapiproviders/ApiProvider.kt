/*
 * Supplies the share-app service, whose getLink returns full, short and deep links, any of which
 * may be null.
 */
package shareapiproviders

fun interface ApiProvider {
    fun service(): ShareAppService
}

/** The app-link endpoint of the backend. */
interface ShareAppService {
    suspend fun getLink(ref: Int, gr: Int, token: String): ShareLinkResponse
}

class ShareLinkResponse(val data: ShareLinkData)

class ShareLinkData(val link: String?, val shortLink: String?, val deepLink: String?)
