/*
 * Favourites tab and category values for fatman analytics events.
 */
package org.galtalin.fatmananalytics.api.domain.models.favourite

enum class FavouriteTab { EVENTS }

enum class FavouriteCategory { ALL, LIVE, LINE, RESULTS }
