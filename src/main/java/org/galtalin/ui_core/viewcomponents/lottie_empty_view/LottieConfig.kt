package org.galtalin.ui_core.viewcomponents.lottie_empty_view

import android.content.Context
import org.galtalin.uikit.compose.components.empty.DsEmptyColorType
import org.galtalin.uikit.compose.components.empty.DsEmptyStyleType

data class LottieConfig(val lottieSet: LottieSet, val text: String)

class LottieConfigFactory(private val context: Context) {
    fun create(lottieSet: LottieSet, textId: Int) = LottieConfig(lottieSet, context.getString(textId))

    /** An empty view of [lottieSet] with its title and text; no button or timer shows in this build. */
    fun createEmptyView(
        lottieSet: LottieSet,
        style: DsEmptyStyleType,
        color: DsEmptyColorType,
        image: Int,
        titleId: Int,
        textId: Int,
        buttonId: Int,
        secondTextId: Int,
        secondButtonId: Int,
        timer: Long,
    ) = LottieConfig(lottieSet, "${context.getString(titleId)} ${context.getString(textId)}".trim())
}
