/*
 * Extension that builds a lottie config from a set and a text resource id through the factory's
 * create.
 */
package lottie

import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfigFactory
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

fun LottieConfigFactory.getLottieConfig(lottieSet: LottieSet, textId: Int) = create(lottieSet, textId)
