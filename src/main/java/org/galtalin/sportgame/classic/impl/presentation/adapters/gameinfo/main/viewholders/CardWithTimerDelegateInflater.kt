/*
 * Supplies the LayoutInflater for a parent ViewGroup by delegating to ViewGroupInflater, as one
 * shared stateless function object.
 */
package org.galtalin.sportgame.classic.impl.presentation.adapters.gameinfo.main.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import inflation.ViewGroupInflater

object CardWithTimerDelegateInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(p1: ViewGroup): LayoutInflater {
        return ViewGroupInflater.inflate(p1)
    }
}
