/*
 * Maps a parent ViewGroup to a LayoutInflater through the imported inflate extension.
 */
package org.galtalin.shake.impl.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import viewgroups.inflate

fun handShakeSettingsHeaderInflater(): (ViewGroup) -> LayoutInflater =
    { viewGroup -> viewGroup.inflate() }
