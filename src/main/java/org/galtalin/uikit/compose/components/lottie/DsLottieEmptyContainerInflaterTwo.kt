/*
 * Holds a second function reference to the same generated inflate, with the same inflater, parent
 * and attach-flag signature.
 */
package org.galtalin.uikit.compose.components.lottie

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.DsLottieEmptyContainerBinding

internal val DsLottieEmptyContainerInflaterTwo: (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> DsLottieEmptyContainerBinding = DsLottieEmptyContainerBinding::inflate
