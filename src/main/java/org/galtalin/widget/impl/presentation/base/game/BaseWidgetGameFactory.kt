/*
 * Supplies the rows of a games widget list. onCreate starts a collector on the main thread,
 * handing it this factory, in a scope that onDestroy cancels. The host reads games through
 * getCount, getViewAt and getItemId. refresh tells the host to reload the list of every widget of
 * the provider class. saveState writes a map into the preferences file named by preferences.
 */
package org.galtalin.widget.impl.presentation.base.game

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import resources.R
import widgetgames.WidgetGame

/** The rows of a games widget: the games of its [source]; the widget's state is kept in [preferences]. */
open class BaseWidgetGameFactory(
    val context: Context,
    private val source: GameStateSource,
    private val provider: Class<*>,
    val preferences: String,
) : RemoteViewsService.RemoteViewsFactory {
    var games: List<WidgetGame> = emptyList()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun gameStateSource() = source

    fun refresh(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(ComponentName(context, provider)), R.id.widget_games)
    }

    /**
     * The inner apply is Kotlin's scope function over the editor, and the trailing apply is the
     * editor's own, which commits asynchronously. Booleans and Longs keep their types; anything
     * else, such as an Int 5, is stored as the string "5".
     */
    fun saveState(state: Map<String, Any>) = context.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().apply {
        state.forEach { (key, value) ->
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, value.toString())
            }
        }
    }.apply()

    override fun onCreate() {
        scope.launch { ObservableToStateCollector(this@BaseWidgetGameFactory).observableToState() }
    }

    /**
     * Does nothing: rows come from whatever games holds when the host asks after a data-change
     * notice.
     */
    override fun onDataSetChanged() = Unit

    override fun onDestroy() = scope.cancel()

    override fun getCount() = games.size

    override fun getViewAt(position: Int) = RemoteViews(context.packageName, android.R.layout.simple_list_item_1).apply {
        setTextViewText(android.R.id.text1, games[position].title)
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount() = 1

    override fun getItemId(position: Int) = games[position].id

    /**
     * Ids are game ids, so with stable ids each game must have its own id.
     */
    override fun hasStableIds() = true
}
