/*
 * Wires two home-screen widgets to their game lists. Each provider sets a list adapter backed by
 * WidgetGamesService, with an extra saying whether it serves favourites, and a refresh button that
 * broadcasts back to the same provider class. On that broadcast the provider asks the matching
 * component object to refresh. The service prepares that object and returns a row factory bound to
 * it, its provider class and its preferences name.
 */
package org.galtalin.widget.impl.presentation

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import org.galtalin.client1.appComponent
import org.galtalin.widget.impl.presentation.base.game.BaseWidgetGameFactory
import resources.R

/** The top live games widget on the home screen: its list of games and a refresh button. */
open class TopLineWidgetProvider : AppWidgetProvider() {
    open val favorites = false

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        val views = RemoteViews(context.packageName, R.layout.widget_games)
        // Writing the intent into its own data URI makes the two adapter intents differ beyond an
        // extra; intent matching ignores extras, so otherwise both widgets could share one
        // factory.
        views.setRemoteAdapter(R.id.widget_games, Intent(context, WidgetGamesService::class.java).putExtra(FAVORITES, favorites).let { it.setData(Uri.parse(it.toUri(Intent.URI_INTENT_SCHEME))) })
        // javaClass is the running subclass, so the favourites widget's button broadcasts to
        // FavoritesWidgetProvider.
        val refresh = Intent(context, javaClass).setAction(ACTION_REFRESH)
        views.setOnClickPendingIntent(R.id.widget_refresh, PendingIntent.getBroadcast(context, 0, refresh, PendingIntent.FLAG_IMMUTABLE))
        manager.updateAppWidget(ids, views)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget broadcasts, such as updates to onUpdate; only the
        // refresh action goes further.
        super.onReceive(context, intent)
        if (intent.action != ACTION_REFRESH) return
        val component = context.appComponent
        if (favorites) component.favoritesWidget.refresh() else component.topLineWidget.refresh()
    }

    companion object {
        const val ACTION_REFRESH = "org.galtalin.widget.REFRESH"
        const val FAVORITES = "favorites"
    }
}

/** The favourites widget: the user's favourite games. */
class FavoritesWidgetProvider : TopLineWidgetProvider() {
    override val favorites = true
}

class WidgetGamesService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        val component = applicationContext.appComponent
        return if (intent.getBooleanExtra(TopLineWidgetProvider.FAVORITES, false)) {
            component.favoritesWidget.notifyUpdate()
            BaseWidgetGameFactory(applicationContext, component.favoritesWidget, FavoritesWidgetProvider::class.java, "widget_favorites")
        } else {
            component.topLineWidget.start()
            component.topLineWidget.reloadData()
            BaseWidgetGameFactory(applicationContext, component.topLineWidget, TopLineWidgetProvider::class.java, "widget_top_line")
        }
    }
}
