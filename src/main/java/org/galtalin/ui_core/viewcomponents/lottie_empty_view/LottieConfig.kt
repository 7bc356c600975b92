package org.galtalin.ui_core.viewcomponents.lottie_empty_view

import android.content.Context

data class LottieConfig(val lottieSet: LottieSet, val text: String)

class LottieConfigFactory(private val context: Context) {
    fun create(lottieSet: LottieSet, textId: Int) = LottieConfig(lottieSet, context.getString(textId))
}
