/*
 * Supplies the LayoutInflater for a parent ViewGroup by delegating to ViewGroupInflater.from, as a
 * function object.
 */
package org.galtalin.coef_type.impl.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import inflation.ViewGroupInflater

public object SettingsCoefTypeInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(group: ViewGroup): LayoutInflater = ViewGroupInflater.from(group)
}
