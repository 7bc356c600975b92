/*
 * Stateless singleton that resolves the LayoutInflater for a parent ViewGroup on each invocation.
 */
package org.galtalin.cyber.game.universal.impl.presentation.dicepoker

import android.view.LayoutInflater
import android.view.ViewGroup

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import layout.ViewGroupInflater

object DicePokerInflater : Lambda<LayoutInflater>(1), Function1<ViewGroup, LayoutInflater> {
    /**
     * Result comes straight from ViewGroupInflater for the given parent, with no caching between
     * calls.
     */
    override fun invoke(parent: ViewGroup): LayoutInflater = ViewGroupInflater.getLayoutInflater(parent)
}
