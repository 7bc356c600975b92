/*
 * Maps a ViewGroup to a LayoutInflater via ViewGroupInflater.from, so it can be used wherever a
 * function of that shape is expected.
 */
package org.galtalin.responsible_game.impl.presentation.limits.session_time

import android.view.LayoutInflater
import android.view.ViewGroup
import l0.ViewGroupInflater

object SessionTimeInflater: Function1<ViewGroup, LayoutInflater> {
    override fun invoke(viewGroup: ViewGroup): LayoutInflater {
        return ViewGroupInflater.from(viewGroup)
    }
}
