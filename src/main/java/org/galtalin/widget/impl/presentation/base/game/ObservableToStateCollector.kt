/*
 * Turns each item from the factory's game-state flow into widget state. Each branch stores a game
 * list on the factory, refreshes the factory with its context, then saves a map of flags. Because
 * of that order, refresh sees the new games before the flags are written. Only the data branch
 * keeps games; the other three clear the list and set exactly one flag true.
 */
package org.galtalin.widget.impl.presentation.base.game

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

public class ObservableToStateCollector(private val factory: BaseWidgetGameFactory) {

    /**
     * Suspends until the flow completes; each item is handled in full before the next one is
     * taken, since onEach runs inside collect.
     */
    public suspend fun observableToState() {
        factory.gameStateSource().stateFlow().onEach { handle(it) }.collect()
    }

    private suspend fun handle(item: GameItem) {
        // Seconds since epoch
        val uploadTime = Calendar.getInstance(Locale.getDefault()).time.time / 1000
        when (item) {
            is DataState -> {
                factory.games = item.games
                factory.refresh(factory.context)
                factory.saveState(
                    mapOf(
                        "show_prophylaxis" to false,
                        "top_live_error_data" to false,
                        "error_need_authorization" to false,
                        "upload_data_time" to uploadTime,
                        "renew_animation_needed" to false
                    )
                )
            }

            is EmptyGames -> {
                // An empty result still records the upload time, but sets top_live_error_data,
                // unlike the data branch.
                factory.games = emptyList()
                factory.refresh(factory.context)
                factory.saveState(
                    mapOf(
                        "show_prophylaxis" to false,
                        "top_live_error_data" to true,
                        "error_need_authorization" to false,
                        "upload_data_time" to uploadTime,
                        "renew_animation_needed" to false
                    )
                )
            }

            // AuthRequired is matched by equality, not with is, so it is compared as a single
            // value.
            AuthRequired -> {
                factory.games = emptyList()
                factory.refresh(factory.context)
                factory.saveState(
                    mapOf(
                        "show_prophylaxis" to false,
                        "error_need_authorization" to true,
                        "top_live_error_data" to false,
                        "upload_data_time" to uploadTime,
                        "renew_animation_needed" to false
                    )
                )
            }

            is GameUpdateEvent -> {
                // Only this branch writes the prophylaxis start and end dates, taken from the
                // item.
                factory.games = emptyList()
                factory.refresh(factory.context)
                factory.saveState(
                    mapOf(
                        "error_need_authorization" to false,
                        "top_live_error_data" to false,
                        "upload_data_time" to uploadTime,
                        "renew_animation_needed" to false,
                        "show_prophylaxis" to true,
                        "key_start_date_prophylaxis" to item.startDate,
                        "key_end_date_prophylaxis" to item.endDate
                    )
                )
            }
        }
    }
}
