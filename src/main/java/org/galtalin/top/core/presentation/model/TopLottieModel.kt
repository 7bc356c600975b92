/*
 * Says whether the top screen shows a content error or no error.
 */
package org.galtalin.top.core.presentation.model

object TopLottieModel {
    enum class LottieErrorType { CONTENT_ERROR, NO_ERROR }
}
