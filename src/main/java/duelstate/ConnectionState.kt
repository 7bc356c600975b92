/*
 * A two-valued connection flag, and an error view that carries its Lottie animation config.
 */
package duelstate

import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfig

enum class ConnectionState {
    Connected,
    Disconnected,
}

data class ErrorViewState(val lottieConfig: LottieConfig)
