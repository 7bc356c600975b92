/*
 * Supplies the LayoutInflater for a theme holder's parent ViewGroup through
 * ViewGroupInflater.inflater.
 */
package org.galtalin.callback.impl.presentation.theme_selector.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import l0.ViewGroupInflater

val CallThemeInflater: Function1<ViewGroup, LayoutInflater> =
    { parent -> ViewGroupInflater.inflater(parent) }
