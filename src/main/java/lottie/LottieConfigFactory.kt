/*
 * Builds a lottie config by resolving the text resource id to its string through the context.
 */
package lottie

import android.content.Context
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

data class LottieConfig(val set: LottieSet, val text: String)

object LottieConfigFactory {
    fun create(context: Context, set: LottieSet, text: Int) = LottieConfig(set, context.getString(text))
}
