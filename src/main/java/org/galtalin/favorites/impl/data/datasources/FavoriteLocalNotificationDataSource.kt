/*
 * Holds a Context; FavoritesModule builds it from the application.
 */
package org.galtalin.favorites.impl.data.datasources

import android.content.Context

class FavoriteLocalNotificationDataSource(val context: Context)
