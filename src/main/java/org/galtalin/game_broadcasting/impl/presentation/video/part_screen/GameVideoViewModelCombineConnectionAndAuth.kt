package org.galtalin.game_broadcasting.impl.presentation.video.part_screen

// Only the connection state is passed on; the auth value merely triggers a new emission.
internal fun combineConnectionAndAuth(connected: Boolean, authorized: Boolean): Boolean {
    // Returning connected alone keeps reconnect handling independent of login state.
    return connected
}
