/*
 * Hands out the LayoutInflater for a given parent ViewGroup by delegating to ViewGroupInflater, as
 * one shared function object.
 */
package org.galtalin.search.impl.presentation.sport.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import viewinflater.ViewGroupInflater

object SearchEventsEmptyCardInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return ViewGroupInflater.layoutInflater(parent)
    }
}
