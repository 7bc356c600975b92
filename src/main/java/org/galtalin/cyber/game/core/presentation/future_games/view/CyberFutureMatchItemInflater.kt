/*
 * Singleton function that turns a parent ViewGroup into a LayoutInflater by passing it to
 * ViewGroupInflater.from.
 */
package org.galtalin.cyber.game.core.presentation.future_games.view

import android.view.LayoutInflater
import android.view.ViewGroup
import inflater.ViewGroupInflater

object CyberFutureMatchItemInflater: (ViewGroup)-> LayoutInflater by {
    ViewGroupInflater.from(it)
}
