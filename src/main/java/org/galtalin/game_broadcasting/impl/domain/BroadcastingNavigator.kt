/*
 * Wraps the app router for the broadcasting screens. navigateTo builds the screen only when it is
 * called, and the landscape route is posted to the main looper, so it runs after the current
 * main-thread work finishes.
 */
package org.galtalin.game_broadcasting.impl.domain

import android.os.Handler
import android.os.Looper
import navigation.Router
import navigation.Screen
import org.galtalin.game_broadcasting.api.presentation.models.BroadcastingZoneLandscapeParams
import org.galtalin.game_broadcasting.impl.presentation.zone.landscape.BroadcastingZoneLandscapeScreen

class BroadcastingNavigator(private val appRouter: Router) {
    val router get() = this

    fun currentScreen() = this

    fun navigateTo(screen: () -> Screen) = appRouter.navigateTo(screen())

    /** Opens once the window that asks for it has left the screen. */
    fun goToLandscapeGameBroadcasting(params: BroadcastingZoneLandscapeParams) {
        Handler(Looper.getMainLooper()).post { appRouter.navigateTo(BroadcastingZoneLandscapeScreen(params)) }
    }
}
