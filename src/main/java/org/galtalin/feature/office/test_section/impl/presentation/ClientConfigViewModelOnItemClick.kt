/*
 * Turns a click on a copyable client config item into a copied message: the item's type picks a
 * string resource, which is formatted into the copied template and sent with the item's title.
 */
package org.galtalin.feature.office.test_section.impl.presentation

import clientconfig.AppsFlyerKeyItem
import clientconfig.CertificateSerialNumberItem
import clientconfig.ClientConfigItem
import clientconfig.CopyableConfigItem
import clientconfig.ReferralLinkItem

import resources.R

fun ClientConfigViewModel.onItemClick(item: ClientConfigItem) {
    if (item is CopyableConfigItem) {
        // Copyable items of any other type return here without sending a message.
        val content = when (item) {
            is AppsFlyerKeyItem -> resourceManager.getString(R.string.test_apps_flyer_key)
            is ReferralLinkItem -> resourceManager.getString(R.string.test_referral_link)
            is CertificateSerialNumberItem -> resourceManager.getString(R.string.test_certificate_serial_number)
            else -> return
        }
        messageFlow.trySend(CopiedMessage(
            title = item.title,
            message = resourceManager.getString(R.string.test_copied, content),
        ))
    }
}
