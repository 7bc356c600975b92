/*
 * Splits Build.MODEL into branding and model through deviceUseCase, and saves them only when
 * neither part is empty.
 */
package org.galtalin.app_start.impl.presentation.command.marketing_name

import android.os.Build

internal suspend fun MobileMarketingNameCommand.executeMarketingName() {
    val (branding, model) = deviceUseCase(Build.MODEL)
    if (branding.isNotEmpty() && model.isNotEmpty()) {
        marketingStorage.saveMarketingName(branding, model)
    }
}
