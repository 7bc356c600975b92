/*
 * Shows the payment consultant web page in a WebView, with reload and information controls built
 * in code. The fragment builds its view model from the app component, wires the WebView's
 * page-finished and error callbacks into it, and collects three of its flows on the view
 * lifecycle. The UI state goes to an observer, the reload timer enables or disables the reload
 * button, and events toggle WebView debugging or show the chosen information file. The views sit
 * in a Binding that lives from onCreateView until onDestroyView.
 */
package org.galtalin.promotions.paymentconsultant.presentation

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import javax.inject.Provider
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.uikit.components.lottie.LottieView

object PaymentConsultantScreen : Screen {
    override fun createFragment() = PaymentConsultantFragment()
}

class PaymentConsultantFragment : Fragment() {
    class Binding(val webView: WebView, val lottieView: LottieView, val progressView: ProgressBar, val reload: Button, val info: TextView)

    /**
     * Null outside the view's lifetime; binding() may only be called between onCreateView and
     * onDestroyView.
     */
    private var binding: Binding? = null

    val viewModel: PaymentConsultantViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                // The geo id is read on each call and falls back to 0 while no geo IP value is
                // known.
                PaymentConsultantViewModel(
                    component.promotionsBackend, component.getTokenUseCase, component.tokenUseCase, component.appStartModule.testSectionRepository,
                    Provider { component.application.packageName }, { component.geoIpRepository.geoIp.value?.countryId ?: 0 }, "en",
                    component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    fun binding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val webView = WebView(context).apply {
            webViewClient = object : WebViewClient() {
                // Each finished load tells the view model.
                override fun onPageFinished(view: WebView, url: String) = viewModel.onPageFinished()

                @Deprecated("Deprecated in Java")
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    // A load error is forwarded to the view model.
                    viewModel.onPageError()
                }
            }
        }
        val reload = Button(context).apply { text = "Reload"; setOnClickListener { viewModel.onReloadClick() } }
        // Passes the app's private files directory, in which the information file is looked up.
        val info = TextView(context).apply { text = "Information"; setOnClickListener { viewModel.onInfoClick(context.filesDir) } }
        // The binding is set before the collectors start, so the observer can reach the views.
        binding = Binding(webView, LottieView(context), ProgressBar(context), reload, info)
        val observer = InitObserversCollector(this)
        // The collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and start again with a new view.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.uiState.collect { observer(it) } }
        // Reload is clickable only while the timer is Finished; Running disables it.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.timerState.collect { reload.isEnabled = it == ReloadTimerState.Finished } }
        viewLifecycleOwner.lifecycleScope.launch {
            // events replays its last value, so a new view, such as one after rotation, gets the
            // latest event again.
            viewModel.events.collect {
                when (it) {
                    is PaymentConsultantEvent.DebugParamEvent -> WebView.setWebContentsDebuggingEnabled(it.isEnabled)
                    is PaymentConsultantEvent.OpenInformationEvent -> info.text = "Information: ${it.file.name}"
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Adds the views top to bottom in this order, with the WebView last.
            listOf(reload, info, binding().progressView, binding().lottieView, webView).forEach(::addView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, since the fragment itself can outlive
        // it.
        binding = null
    }
}
