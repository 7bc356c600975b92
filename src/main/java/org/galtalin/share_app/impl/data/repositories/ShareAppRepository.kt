/*
 * Fetches the share-app link from the remote service with the current token and maps the response
 * to a ShareAppLinkResult, throwing BadDataResponseException on unusable data. Missing short or
 * deep links become empty strings.
 */
package org.galtalin.share_app.impl.data.repositories

import appsettings.TokenProvider
import org.galtalin.onexcore.BadDataResponseException
import shareapiproviders.ApiProvider
import sharemodels.ShareAppLinkResult
import sharerepositories.ShareAppRepositoryContract

class ShareAppRepositoryImpl(
    private val apiProvider: ApiProvider,
    private val tokenProvider: TokenProvider
): ShareAppRepositoryContract {

    override suspend fun getAppLink(): ShareAppLinkResult {
        val token = tokenProvider.token()
        val response = apiProvider.service().getLink(152, 1403, token).data
        // At least one of the short link and the deep link has to be present
        if (response.shortLink.isNullOrEmpty() && response.deepLink.isNullOrEmpty()) {
            throw BadDataResponseException()
        }
        // Passing the short/deep check is not enough: a null main link also throws
        // BadDataResponseException.
        val link = response.link ?: throw BadDataResponseException()
        return ShareAppLinkResult(
            link = link,
            shortLink = response.shortLink.orEmpty(),
            deepLink = response.deepLink.orEmpty()
        )
    }
}
