/*
 * Enumerates the favourites tab and the categories that analytics can name.
 */
package org.galtalin.analytics.domain.models

enum class AnalyticsFavouriteTab { EVENTS }

enum class AnalyticsFavouriteCategory { ALL, LIVE, LINE, RESULTS }
