/*
 * Callable singleton, delegating to a lambda, that yields ViewGroupInflater.from's LayoutInflater
 * for a parent ViewGroup.
 */
package org.galtalin.cyber.game.core.presentation.lastmatches

import android.view.LayoutInflater
import android.view.ViewGroup
import inflater.ViewGroupInflater

object SingleTeamLastMatchesHeaderInflater : (ViewGroup) -> LayoutInflater by {
    ViewGroupInflater.from(it)
}
