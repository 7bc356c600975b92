package api

/** The backend's background-resources config: which media each country shows. */
interface BackgroundVideoApi {
    suspend fun getBackgroundResources(): BackgroundResourcesResponse
}

class BackgroundResourcesResponse(val resources: List<BackgroundResource>?)

class BackgroundResource(val data: String?)
