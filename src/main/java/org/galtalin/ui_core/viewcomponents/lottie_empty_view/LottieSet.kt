/*
 * The set a LottieConfig carries; the values are ERROR and HISTORY.
 */
package org.galtalin.ui_core.viewcomponents.lottie_empty_view

enum class LottieSet {
    ERROR,
    HISTORY,
}
