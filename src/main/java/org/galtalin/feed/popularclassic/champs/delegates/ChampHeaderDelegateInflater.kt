/*
 * Turns a parent ViewGroup into a LayoutInflater by delegating to ViewGroupInflater.from.
 */
package org.galtalin.feed.popularclassic.champs.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import l0.ViewGroupInflater

internal val champHeaderDelegateInflater: (ViewGroup) -> LayoutInflater = { group -> ViewGroupInflater.from(group) }
