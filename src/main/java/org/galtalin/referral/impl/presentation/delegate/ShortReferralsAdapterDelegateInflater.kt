/*
 * Returns the LayoutInflater from the parent ViewGroup's inflater() extension, as one stateless
 * object shared by every call.
 */
package org.galtalin.referral.impl.presentation.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import views.inflater

object ShortReferralsAdapterDelegateInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return parent.inflater()
    }
}
