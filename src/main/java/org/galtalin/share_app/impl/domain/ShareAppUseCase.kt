package org.galtalin.share_app.impl.domain

import model.ShareAppItem
import sharerepositories.ShareAppRepositoryContract

/** The app's links to share: the full link as the QR card, then the short and deep links that exist. */
class ShareAppUseCase(private val repository: ShareAppRepositoryContract) {
    suspend operator fun invoke(): List<ShareAppItem> {
        val result = repository.getAppLink()
        return listOfNotNull(
            ShareAppItem("link", result.link, qr = true),
            result.shortLink.takeIf { it.isNotEmpty() }?.let { ShareAppItem("short", it, qr = false) },
            result.deepLink.takeIf { it.isNotEmpty() }?.let { ShareAppItem("deep", it, qr = false) },
        )
    }
}
