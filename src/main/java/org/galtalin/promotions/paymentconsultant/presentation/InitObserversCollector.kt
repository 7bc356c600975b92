/*
 * Applies each observed event to the payment consultant fragment's views. A load event opens the
 * web page with request headers. Loading, connection and error events switch which of the web
 * view, progress view and Lottie view is visible. Every view is reached through
 * delegate.binding(), so events must arrive only while the fragment's binding exists. Events of
 * any other type do nothing.
 */
package org.galtalin.promotions.paymentconsultant.presentation

import android.view.View
import android.view.ViewGroup

internal class InitObserversCollector(private val delegate: PaymentConsultantFragment) {
    suspend operator fun invoke(event: Any) {

        when (event) {
            is LoadPageState -> {
                val url = event.url
                val token = event.token
                val projectId = event.country
                val lang = event.language
                // The token goes into both authorization headers, and the event's country goes
                // into X-Country.
                val headers = buildMap {
                    put("X-Mobile-Project-Id", 1403.toString())
                    put("x-mobile-app-authorization", token)
                    put("X-Auth", token)
                    put("mf-render-mode", "html")
                    put("X-Country", projectId)
                    // An empty language leaves out the X-Language header instead of sending a
                    // blank value.
                    if (lang.isNotEmpty()) put("X-Language", lang)
                }
                delegate.binding().webView.loadUrl(url, headers)
            }

            is LoadingState -> {
                val isSuccess = event.isLoading
                with(delegate) {
                    // While loading, the progress view shows, the web view hides and the Lottie
                    // view stays as it was. When loading ends, the Lottie and progress views hide
                    // and the web view shows.
                    if (!isSuccess) binding().lottieView.setVisibility(View.GONE)
                    binding().webView.setVisibility(if (!isSuccess) View.VISIBLE else View.GONE)
                    binding().progressView.setVisibility(if (isSuccess) View.VISIBLE else View.GONE)
                }
            }

            is ConnectionState -> {
                val appRedirect = event.isAvailable
                val emptyScreenConfig = event.lottieConfig
                with(delegate) {
                    // If unavailable, the Lottie view is configured before it is shown, and the
                    // progress and web views are hidden.
                    if (appRedirect) {
                        binding().lottieView.setVisibility(View.GONE)
                        binding().webView.setVisibility(View.VISIBLE)
                    } else {
                        binding().lottieView.configure(emptyScreenConfig)
                        binding().lottieView.setVisibility(View.VISIBLE)
                        binding().progressView.setVisibility(View.GONE)
                        binding().webView.setVisibility(View.GONE)
                    }
                }
            }

            is PageErrorState -> {
                // An error hides the progress and web views and shows the Lottie view with its
                // button set to wrap-content width.
                with(delegate) {
                    binding().progressView.setVisibility(View.GONE)
                    binding().webView.setVisibility(View.GONE)
                    binding().lottieView.apply {
                        setVisibility(View.VISIBLE)
                        configure(event.lottieConfig)
                        setButtonWidthLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
            }
        }
    }
}
