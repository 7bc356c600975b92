/*
 * Provides a LayoutInflater for a parent ViewGroup by delegating to LayoutInflaterUtils, usable
 * wherever a ViewGroup-to-inflater function is expected.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit_kz

import android.view.LayoutInflater
import android.view.ViewGroup

import inflater.LayoutInflaterUtils

object DepositLimitsKzLayoutInflaterProvider : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflaterUtils.from(parent)
    }
}
