/*
 * Wraps the inflated empty-state container and its lottie view for typed access.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.galtalin.uikit.components.lottie.LottieView
import resources.R

/** The view binding of layout ds_lottie_empty_container. */
class DsLottieEmptyContainerBinding(
    val root: FrameLayout,
    val lottieEmptyView: LottieView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DsLottieEmptyContainerBinding {
            // Inflating with attachToRoot false still lets parent supply the layout params;
            // attaching is done separately below.
            val root = inflater.inflate(R.layout.ds_lottie_empty_container, parent, false) as FrameLayout
            // A null parent skips attaching even when attaching is requested.
            if (attachToParent) parent?.addView(root)
            return DsLottieEmptyContainerBinding(root, root.findViewById(R.id.lottie_empty_view))
        }
    }
}
