package org.galtalin.ui_core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/** The fragment's view lifecycle while it has a view, else the fragment's own lifecycle. */
fun Fragment.safeLifecycleOwner(): LifecycleOwner = if (view != null) viewLifecycleOwner else this

fun Fragment.lifecycleOwnerOf(): LifecycleOwner = safeLifecycleOwner()
