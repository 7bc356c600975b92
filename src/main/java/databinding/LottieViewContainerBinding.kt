package databinding

import org.galtalin.uikit.components.lottie.LottieView

/** The view binding of layout lottie_view_container, whose root is the LottieView itself. */
class LottieViewContainerBinding(
    val root: LottieView,
    val lottieView: LottieView,
)
