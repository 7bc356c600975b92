/*
 * Keeps a file-private reference to the same binding inflate function, so only code in this file
 * can use it.
 */
package org.galtalin.uikit.compose.components.lottie

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.DsLottieEmptyContainerBinding

private val DsLottieEmptyLazyTimerContainerInflater: (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> DsLottieEmptyContainerBinding = DsLottieEmptyContainerBinding::inflate
