/*
 * Passes the network availability flag, along with connectionState and null, to d0_2.D.
 */
package org.galtalin.referral.impl.presentation.takepart

import androidx.camera.camera2.adapter.d0_2

internal suspend fun ReferralTakePartViewModel.onConnectionState(networkAvailable: Boolean) {
    d0_2.D(networkAvailable, connectionState, null)
}
