/*
 * Inflates the container layout, adds it to the parent if asked, and binds the root LottieView as
 * both binding arguments.
 */
package org.galtalin.uikit.compose.components.lottie

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.LottieViewContainerBinding
import org.galtalin.uikit.components.lottie.LottieView
import resources.R

private val LottieViewContainerInflater = { inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean ->
    val root = inflater.inflate(R.layout.lottie_view_container, parent, false)
    if (attachToParent) parent!!.addView(root)
    root as LottieView
    LottieViewContainerBinding(root, root)
}
