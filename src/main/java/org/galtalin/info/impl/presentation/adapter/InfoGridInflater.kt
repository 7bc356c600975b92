/*
 * Maps a parent ViewGroup to a LayoutInflater by delegating to ViewGroupInflater.inflate.
 */
package org.galtalin.info.impl.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import inflation.ViewGroupInflater

object InfoGridInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return ViewGroupInflater.inflate(parent)
    }
}
