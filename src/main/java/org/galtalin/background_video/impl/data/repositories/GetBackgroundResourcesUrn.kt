/*
 * Fetches background resources and picks the image and video URLs for one country. The first
 * resource's data string must be JSON with a "geo" string, which Gson parses into a map keyed by
 * country. Every missing, empty or malformed step throws BadDataResponseException.
 */
package org.galtalin.background_video.impl.data.repositories

import mc0.BackgroundResourcesTypeToken
import nc0.BackgroundResourceUrls
import org.json.JSONObject
import org.galtalin.onexcore.BadDataResponseException
import qc0.BackgroundVideoUrls

internal suspend fun BackgroundVideoRepositoryImpl.getBackgroundResourcesUrn(countryCode: String): BackgroundVideoUrls {
    val response = api.getBackgroundResources()
    // Lowercased, so "DE" looks up the "de" key.
    val country: String = countryCode.lowercase()
    val urnModel = response.resources?.firstOrNull() ?: throw BadDataResponseException()
    val data = urnModel.data ?: throw BadDataResponseException()
    if (data.isEmpty()) throw BadDataResponseException()
    val geo = try {
        JSONObject(data).getString("geo")
    } catch (e: Throwable) {
        throw BadDataResponseException()
    }
    val backgroundMap = gson.fromJson<Map<String, BackgroundResourceUrls>>(geo, BackgroundResourcesTypeToken().type)
    if (backgroundMap.isEmpty()) throw BadDataResponseException()
    // The country entry is used first, then "default"; for example, if "fr" is absent but
    // "default" exists, the default URLs are returned, and absent sizes below become empty
    // strings.
    val backgroundUrls = backgroundMap[country] ?: backgroundMap["default"] ?: throw BadDataResponseException()
    return BackgroundVideoUrls(
        smallUrnImage = backgroundUrls.smallImage ?: "",
        smallUrnVideo = backgroundUrls.smallVideo ?: "",
        mediumUrnImage = backgroundUrls.mediumImage ?: "",
        mediumUrnVideo = backgroundUrls.mediumVideo ?: "",
        largeUrnImage = backgroundUrls.largeImage ?: "",
        largeUrnVideo = backgroundUrls.largeVideo ?: ""
    )
}
