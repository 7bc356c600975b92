/*
 * Contract for a suspending fetch of the app's share links.
 */
package sharerepositories

import sharemodels.ShareAppLinkResult

interface ShareAppRepositoryContract {
    suspend fun getAppLink(): ShareAppLinkResult
}
