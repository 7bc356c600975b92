/*
 * Maps a parent ViewGroup to the LayoutInflater that ViewGroupInflater.from returns for it.
 */
package org.galtalin.feed.popularclassic.champs.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import l0.ViewGroupInflater

internal val champDelegateInflater: (ViewGroup) -> LayoutInflater = { group -> ViewGroupInflater.from(group) }
