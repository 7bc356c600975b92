/*
 * Exposes the generated binding's inflate as a function value taking an inflater, an optional
 * parent and an attach flag.
 */
package org.galtalin.uikit.compose.components.lottie

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.DsLottieEmptyContainerBinding

internal val DsLottieEmptyContainerInflater: (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> DsLottieEmptyContainerBinding = DsLottieEmptyContainerBinding::inflate
