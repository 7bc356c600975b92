/*
 * Singleton function mapping a parent ViewGroup to the LayoutInflater that
 * ViewGroupInflater.inflaterOf returns for it.
 */
package org.galtalin.promotions.news.impl.presentation.level_tickets.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import layout.ViewGroupInflater

object LevelTicketItemInflater : (ViewGroup) -> LayoutInflater by { parent ->
    ViewGroupInflater.inflaterOf(parent)
}
