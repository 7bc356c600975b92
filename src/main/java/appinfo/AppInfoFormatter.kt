/*
 * Formats the app-info settings string, filling in the region, the geo resource and the config
 * flag in that order.
 */
package appinfo

import resources.R
import resources.ResourceManager

object AppInfoFormatter {
    fun format(region: String, geoResource: String, configFlag: Boolean, resourceManager: ResourceManager): String =
        resourceManager.getString(R.string.settings_app_info).format(region, geoResource, configFlag)
}
