package com.google.common.util.concurrent

import org.galtalin.uikit_sport.express_card.models.ExpressCardStyle

/** Maps the remote config's express card style to the UI kit's. */
object ExpressCardStyles {
    fun fromConfig(style: String): ExpressCardStyle = if (style == "detailed") ExpressCardStyle.DETAILED else ExpressCardStyle.SIMPLE
}
