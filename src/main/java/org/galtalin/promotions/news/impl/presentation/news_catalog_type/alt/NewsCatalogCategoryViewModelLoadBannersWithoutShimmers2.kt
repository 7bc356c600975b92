/*
 * Reloads banners with no loading state set first, choosing the online or offline update from the
 * current connection value.
 */
package org.galtalin.promotions.news.impl.presentation.news_catalog_type.alt

internal suspend fun NewsCatalogCategoryViewModel.updateBannersWithoutShimmers() {
    if (connectionConnectedFlow.value) {
        updateNewsBanners()
    } else {
        updateNewsBannersOffline()
    }
}
