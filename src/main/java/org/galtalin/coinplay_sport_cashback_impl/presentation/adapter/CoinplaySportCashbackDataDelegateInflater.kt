/*
 * Returns a LayoutInflater for a parent ViewGroup by delegating to ViewGroupInflater.from; the
 * singleton object is itself the function.
 */
package org.galtalin.coinplay_sport_cashback_impl.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import viewinflation.ViewGroupInflater

object CoinplaySportCashbackDataDelegateInflater :
    (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater =
        ViewGroupInflater.from(parent)
}
