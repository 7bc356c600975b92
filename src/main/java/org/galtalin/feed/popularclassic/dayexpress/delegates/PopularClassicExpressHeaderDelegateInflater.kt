/*
 * Gives the express header delegate a LayoutInflater, taken from ViewGroupInflater.from on the
 * parent group.
 */
package org.galtalin.feed.popularclassic.dayexpress.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import l0.ViewGroupInflater

internal val popularClassicExpressHeaderDelegateInflater: (ViewGroup) -> LayoutInflater = { group -> ViewGroupInflater.from(group) }
